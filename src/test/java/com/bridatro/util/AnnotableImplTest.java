/*
 * Tests AnnotableImpl, a property holder that can fall back to a parent. It covers lookup through
 * the parent, typed getters, list properties, the Map view and cloning, and filling properties
 * from JDBC results. Children are linked with setParent through childOf. Inheritance can be
 * switched off per child, while a true flag on getProperty still reaches the parent. The JDBC test
 * uses an in-memory H2 database, so the H2 driver must be on the test classpath.
 */
package com.bridatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class AnnotableImplTest {

  private AnnotableImpl childOf(AnnotableImpl parent) {
    AnnotableImpl child = new AnnotableImpl();
    child.setParent(parent);
    return child;
  }

  @Test
  public void inheritsFromParentUnlessShadowedOrSwitchedOff() {
    AnnotableImpl parent = new AnnotableImpl();
    parent.setProperty("colour", "red");
    parent.setProperty("size", "large");
    AnnotableImpl child = childOf(parent);
    // The child's own value shadows the parent's only for that key, so colour still comes from the
    // parent.
    child.setProperty("size", "small");

    assertEquals("red", child.getProperty("colour"));
    assertEquals("small", child.getProperty("size"));
    // The string default is returned only when neither the child nor the parent holds the key.
    assertEquals("none", child.getProperty("weight", "none"));

    // Switching inheritance off hides parent values from getProperty and hasProperty, but passing
    // true as the second argument still asks the parent.
    child.setInheritance(false);
    assertNull(child.getProperty("colour"));
    assertFalse(child.hasProperty("colour"));
    assertEquals("red", child.getProperty("colour", true));

    // Removing the child's own size uncovers the parent's large.
    child.remove("size");
    assertEquals("large", child.getProperty("size", true));
  }

  @Test
  public void typedGettersConvertOrDefault() {
    AnnotableImpl annotable = new AnnotableImpl();
    annotable.setProperty("on", true);
    annotable.setProperty("text", "TRUE");
    annotable.setProperty("yes", "yes");
    annotable.setProperty("count", 3);
    annotable.setProperty("digits", "42");

    // A stored Boolean comes back as is and the string TRUE counts as true, while yes counts as
    // false and a missing key gives false rather than null.
    assertTrue(annotable.getPropertyAsBoolean("on"));
    assertTrue(annotable.getPropertyAsBoolean("text"));
    assertFalse(annotable.getPropertyAsBoolean("yes"));
    assertFalse(annotable.getPropertyAsBoolean("missing"));
    // Both a stored Integer and a numeric string convert, and a missing key gives 0.
    assertEquals(3, annotable.getPropertyAsInteger("count"));
    assertEquals(42, annotable.getPropertyAsInteger("digits"));
    assertEquals(0, annotable.getPropertyAsInteger("missing"));
  }

  @Test
  public void listsPromoteSingleValuesAndAppend() {
    AnnotableImpl annotable = new AnnotableImpl();
    annotable.setProperty("tags", "first");
    // Appending to a key that holds a single value turns it into a list with the old value first.
    annotable.setPropertyAsList("tags", "second");
    // The null among the arguments is skipped, so only third is added.
    annotable.setPropertyAsList("tags", null, "third");
    // A key with no value starts a list of one.
    annotable.setPropertyAsList("fresh", "only");

    assertEquals(Arrays.asList("first", "second", "third"), annotable.getPropertyAsList("tags"));
    assertEquals(Collections.singletonList("only"), annotable.getPropertyAsList("fresh"));
    // A missing key gives an empty list, not null.
    assertTrue(annotable.getPropertyAsList("missing").isEmpty());

    AnnotableImpl child = childOf(annotable);
    // Appending on the child builds the child its own list from the inherited one plus fourth, and
    // the parent's list stays as it was.
    child.setPropertyAsList("tags", "fourth");
    assertEquals(Arrays.asList("first", "second", "third", "fourth"), child.getPropertyAsList("tags"));
    assertEquals(Arrays.asList("first", "second", "third"), annotable.getPropertyAsList("tags"));
  }

  @Test
  public void mapViewMergesParentAndCloneIsIndependent() {
    AnnotableImpl parent = new AnnotableImpl();
    parent.put("a", "1");
    parent.put("b", "2");
    AnnotableImpl child = childOf(parent);
    assertFalse(child.isEmpty());
    // put reports the child's own previous value, which is null here even though the parent holds
    // b.
    assertNull(child.put("b", "3"));

    // The Map view merges both levels: there are two keys, the child's b wins, and containsValue
    // also sees the parent's 1.
    assertEquals(2, child.size());
    assertEquals("3", child.get("b"));
    assertTrue(child.containsKey("a"));
    assertTrue(child.containsValue("1"));
    assertEquals(new HashSet<Object>(Arrays.asList("a", "b")), child.keySet());
    assertEquals(child.getProperties().entrySet(), child.entrySet());
    // Writing b on the child left the parent's b untouched.
    assertEquals("2", parent.get("b"));

    // The clone gets its own storage, so a key added to it does not show in the child, while the
    // inherited a is still readable from the clone.
    AnnotableImpl clone = (AnnotableImpl) child.clone();
    clone.put("c", "4");
    assertFalse(child.containsKey("c"));
    assertEquals("1", clone.get("a"));
  }

  @Test
  public void annotatesFromJdbcRowsAndNameValueResults() throws Exception {
    // A named in-memory H2 database lasts only while this connection is open, so each run starts
    // without the table.
    try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:annotable")) {
      connection.createStatement().execute("CREATE TABLE setting (name VARCHAR(20), val VARCHAR(20))");
      PreparedStatement insert = connection.prepareStatement("INSERT INTO setting VALUES (?, ?)");
      for (String[] row : new String[][] {{"title", "Moby"}, {"year", "1851"}}) {
        insert.setString(1, row[0]);
        insert.setString(2, row[1]);
        insert.executeUpdate();
      }

      ResultSet rows = connection.createStatement().executeQuery("SELECT name, val FROM setting ORDER BY name");
      rows.next();
      // annotateFromRow copies the current row, one property per column, keyed by the label the
      // driver reports; H2 upper-cases unquoted names, which gives NAME and VAL.
      Annotable fromRow = AnnotableImpl.annotateFromRow(new AnnotableImpl(), rows);
      assertEquals("title", fromRow.getProperty("NAME"));
      assertEquals("Moby", fromRow.getProperty("VAL"));

      rows.next();
      Map<String, String> lookup = Collections.singletonMap("VAL", "value");
      // The lookup renames VAL to value, and columns missing from the lookup keep their label
      // unless the last argument is false, which drops them, as the next check on the same row
      // shows.
      Annotable mapped = AnnotableImpl.annotateFromRow(new AnnotableImpl(), rows, lookup);
      assertEquals("1851", mapped.getProperty("value"));
      assertEquals("year", mapped.getProperty("NAME"));
      assertFalse(AnnotableImpl.annotateFromRow(new AnnotableImpl(), rows, lookup, false).hasProperty("NAME"));

      // annotateFromResults reads every row as a name and value pair, and the map renames the name
      // year to published while title stays as is.
      ResultSet pairs = connection.createStatement().executeQuery("SELECT name, val FROM setting");
      Annotable fromResults = AnnotableImpl.annotateFromResults(new AnnotableImpl(), pairs,
          Collections.singletonMap("year", "published"));
      assertEquals("Moby", fromResults.getProperty("title"));
      assertEquals("1851", fromResults.getProperty("published"));
    }
  }
}
