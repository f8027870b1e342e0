/*
 * Loads every XML file in one asset folder and turns each into a game definition keyed by its id.
 * loadDefines lists the folder and keeps the names whose last dot-separated part is "xml". It
 * parses each one with the shared DOM builder and hands the root element to the subclass's
 * parseRoot. The read* helpers let subclasses pull typed values out of leaf elements, falling back
 * to 0 or false instead of failing.
 */
package com.jallerio.game.engines.singletonengine.script;

import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.singletonengine.script.entries.GameDefineBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract class DefineParser{
	
	/**
	 * Created once in the constructor. The builder is reused for every file and document is
	 * overwritten per file, so one instance parses one file at a time.
	 */
	protected DocumentBuilderFactory factory = null;
	protected DocumentBuilder builder = null;
	protected Document document = null;
	protected GameApplication application = null;
	
	public DefineParser(GameApplication gapp) throws ParserConfigurationException{
		application = gapp;
		factory = DocumentBuilderFactory.newInstance();
		builder = factory.newDocumentBuilder();
	}
	
	/************包含对各种文件的解析****************/
	public HashMap<String,GameDefineBase> loadDefines(String path) throws Exception{
		HashMap<String,GameDefineBase> map = new HashMap<String,GameDefineBase>();
		InputStream is = null;
		try {
			String[] filelist = listAssets(path);
			for(String filename:filelist)
			{
				String[] names = filename.split("\\.");
				// A name needs at least one dot. "a.b.xml" gives last part "xml" and is read, and
				// ".xml" splits into "" and "xml" and is read, while a bare "xml" yields one part
				// and is skipped.
				if(names.length>1)
				{
					String subname = names[names.length-1];
					if(isXmlFile(subname))
					{
						is = openAsset(path+File.separator+filename);
    					document = builder.parse(is);
    					
    					Element root = document.getDocumentElement();
    					
    					GameDefineBase gdb = parseRoot(root);
    					// Closed here so each stream is released before the next file is opened;
    					// the finally block covers the stream left open if parsing throws first.
    					is.close();
    					// Keys come from the parsed entry, so two files with the same id keep only
    					// the one listed later; a null id is a legal HashMap key.
    					map.put(gdb.Id, gdb);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
		finally{
			if(is!=null)
			{
				is.close();
				// This log line appears only if at least one XML file was opened.
				Log.d("DefineParser.loadDefines",path+" finish");
			}
		}
		return map;
	}
	
	protected String[] listAssets(String path) throws IOException{
		return application.getAssets().list(path);
	}
	
	protected InputStream openAsset(String filepath) throws IOException{
		return application.getAssets().open(filepath);
	}
	
	protected final String readText(Node node)
	{
		String re = null;
		
		// Reads only the first child node, so <id>abc</id> gives "abc". An element with no
		// children gives null, and so does one whose first child is another element.
		if(node.getChildNodes().getLength()>0)
			re=node.getChildNodes().item(0).getNodeValue();
		
		return re;
	}
	
	protected final int readInt(Node node)
	{
		int i=0;
		
		// Integer.parseInt rejects surrounding whitespace, so "<loop> 3</loop>" yields 0, as does
		// any non-numeric text.
		if(node.getChildNodes().getLength()>0)
			try{
				i=Integer.parseInt(node.getChildNodes().item(0).getNodeValue());
			}
			catch(NumberFormatException e)
			{
				
			}
		
		return i;
	}

	protected final float readFloat(Node node)
	{
		float i=0f;
		
		if(node.getChildNodes().getLength()>0)
			try{
				i=Float.parseFloat(node.getChildNodes().item(0).getNodeValue());
			}
			catch(NumberFormatException e)
			{
				
			}
		
		return i;
	}
	
	protected final boolean readBoolean(Node node)
	{
		boolean i=false;
		
		if(node.getChildNodes().getLength()>0)
			try{
				// Boolean.parseBoolean never throws; only "true" in any letter case gives true, so
				// "yes" or "1" give false.
				i=Boolean.parseBoolean(node.getChildNodes().item(0).getNodeValue());
			}
			catch(NumberFormatException e)
			{
				
			}
		
		return i;
	}
	
	protected final short readShort(Node node)
	{
		short i=0;
		
		if(node.getChildNodes().getLength()>0)
			try{
				// Values outside -32768..32767, such as "40000", throw NumberFormatException and
				// leave 0.
				i=Short.parseShort(node.getChildNodes().item(0).getNodeValue());
			}
			catch(NumberFormatException e)
			{
				
			}
		
		return i;
	}
	
	private final boolean isXmlFile(String subname)
	{
		return subname.equalsIgnoreCase("xml");
	}
	
	/**
	 * Subclasses map one file's root element to an entry whose Id becomes its key in loadDefines.
	 */
	protected abstract GameDefineBase parseRoot(Element root) throws Exception;
}
