/*
 * Feeds small XML documents built in memory to ConfigReader, LevelParser, ObjectParser and
 * ResourceParser through parseRoot and checks how values are read. Text that does not parse as the
 * field's number type gives 0, and a boolean is true only for "true" in any letter case. A joint
 * type is known only by its exact lower-case name, and an empty element leaves the field's
 * default. The parsers are constructed with null, and no Robolectric runner is used, so parseRoot
 * works on a plain JDK DOM element.
 */
package com.jallerio.game.engines.singletonengine.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Font;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.jallerio.game.engines.singletonengine.script.entries.GameConfig;
import com.jallerio.game.engines.singletonengine.script.entries.GameLevel;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.engines.singletonengine.script.entries.GameResource;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.FontObject;

import org.junit.Test;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/** The rules by which the script parsers read numbers, booleans and joint types. */
public class ParserRulesTest {

	/**
	 * Parses the UTF-8 bytes of the text with the JDK DOM parser and returns the root element,
	 * which is what parseRoot takes.
	 */
	private static Element root(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
	}

	@Test
	public void malformedNumbersReadAsZero() throws Exception {
		GameConfig good = new ConfigReader(null).parseRoot(root(
				"<config><fps>30</fps><worldwidth>480</worldwidth></config>"));
		assertEquals(30, good.FPS);
		assertEquals(480, good.WorldWidth);
		GameConfig bad = new ConfigReader(null).parseRoot(root(
				"<config><fps>3O</fps><worldwidth>480.0</worldwidth></config>"));
		// The letter O in "3O" and the decimal point in an integer field both give 0, not a
		// partial number.
		assertEquals(0, bad.FPS);
		assertEquals(0, bad.WorldWidth);

		GameLevel level = new LevelParser(null).parseRoot(root(
				"<level><startx>12.5</startx><starty>1,5</starty></level>"));
		assertEquals(12.5f, level.StartPointX, 0f);
		// A comma is not a decimal separator: "1,5" gives 0, while "12.5" reads as a float.
		assertEquals(0f, level.StartPointY, 0f);

		GameObject in = new ObjectParser(null).parseRoot(root(
				"<object><physics><groupindex>-2</groupindex></physics></object>"));
		assertEquals(-2, in.Physics.PhysicalGroupIndex);
		GameObject out = new ObjectParser(null).parseRoot(root(
				"<object><physics><groupindex>40000</groupindex></physics></object>"));
		// 40000 is outside the short range -32768..32767 that a Box2D group index holds, and it
		// reads as 0 rather than wrapping to -25536.
		assertEquals(0, out.Physics.PhysicalGroupIndex);
	}

	@Test
	public void onlyTrueInAnyCaseIsTrue() throws Exception {
		assertTrue(new ConfigReader(null).parseRoot(root(
				"<config><resourceload>TRUE</resourceload></config>")).Resourceload);
		// Only the word true counts: "yes" is false here, and so is "1" below.
		assertFalse(new ConfigReader(null).parseRoot(root(
				"<config><resourceload>yes</resourceload></config>")).Resourceload);
		GameObject o = new ObjectParser(null).parseRoot(root("<object><collision>True</collision>"
				+ "<physics><needrange>1</needrange><issensor>true</issensor></physics></object>"));
		assertTrue(o.collision);
		assertFalse(o.Physics.NeedRange);
		assertTrue(o.Physics.PhysicalIsSensor);
	}

	@Test
	public void jointTypesMatchExactLowerCaseNames() throws Exception {
		GameLevel level = new LevelParser(null).parseRoot(root("<level>"
				+ "<joint><type>linejoint</type><obj1>a</obj1><obj2>b</obj2></joint>"
				+ "<joint><type>revolutejoint</type></joint>"
				+ "<joint><type>WeldJoint</type></joint>"
				+ "</level>"));
		// All three joint elements give an entry, including the one whose type is not known.
		assertEquals(3, level.JointtList.size());
		// Exact lower-case names map to their JointType, and "WeldJoint" with capitals falls to
		// Unknown; the two object ids come from obj1 and obj2.
		assertEquals(JointType.LineJoint, level.JointtList.get(0).type);
		assertEquals("a", level.JointtList.get(0).Object1Id);
		assertEquals("b", level.JointtList.get(0).Object2Id);
		assertEquals(JointType.RevoluteJoint, level.JointtList.get(1).type);
		assertEquals(JointType.Unknown, level.JointtList.get(2).type);
	}

	@Test
	public void emptyElementsLeaveTheirDefaults() throws Exception {
		assertFalse(new ObjectParser(null).parseRoot(root("<object><collision/></object>")).collision);
		GameLevel level = new LevelParser(null).parseRoot(root("<level><joint><type></type></joint></level>"));
		// An empty type element also gives Unknown.
		assertEquals(JointType.Unknown, level.JointtList.get(0).type);
		GameResource resource = new ResourceParser(null).parseRoot(root(
				"<resource><font><fontid>f</fontid><fontstyle/><fontcolor/><fontsize>9</fontsize></font></resource>"));
		FontObject font = resource.ResourceFontsList.get(0);
		// An empty style and an empty colour leave Plain and white, while the size beside them is
		// still read.
		assertEquals(Font.FontStyle.Plain, font.Style);
		assertEquals(Color.WHITE, font.FontColor);
		assertEquals(9, font.FontSize);
	}
}
