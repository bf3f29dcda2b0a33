package com.bridatro.util;

import com.bridatro.cache.CacheInfo;
import com.bridatro.cache.CacheStatistics;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A utillity class to make it easier for interfaces to implement the Annotable interface.
 */
public class AnnotableImpl
  implements Annotable,
             Cloneable,
             CacheInfo {

  /**
   * Changing this value breaks deserialization of previously serialized instances.
   */
  private static final long serialVersionUID = 23000;

  /**
   * Default size for the underlying initial capacity of the map for storing properties.
   */
  private static final int DEFAULT_INITIAL_CAPACITY = 5;
  
  /**
   * Property values map, using the property name as the key for each property value.
   */
  private Map<Object, Object> annotations;
  
  /**
   * Parent annotable, used to retrieve properties for this annotable.
   * If set to null, then there is no parent annotable.
   */
  private Annotable parent;
  
  /**
   * Flag indicating whether or not property values will be inherited from parent objects.
   */
  private boolean isInheriting;
  
  /** Constructs an AnnotableImpl with DEFAULT_INITIAL_CAPACITY for the initial capacity of the property map. */
  public AnnotableImpl() {
    this( DEFAULT_INITIAL_CAPACITY);
  }

  /** Constructs an AnnotableImpl with the specified size as the initial capacity of the property map. */
  public AnnotableImpl( int initialCapacity) {
    // New instances inherit from the parent by default, although no parent is set yet.
    annotations = new HashMap<Object, Object>( initialCapacity);
    parent = null;
    isInheriting = true;
  }

  /** Constructs an AnnotableImpl from another. */
  public AnnotableImpl( AnnotableImpl other) {
    parent = other.parent;
    isInheriting = other.isInheriting;
    // Copies the property map but shares the parent reference with the source.
    annotations = new HashMap<Object, Object>( other.annotations);
  }
  
  /** Clear the properties map, does not clear parents' properties. */
  public void clear() {
    annotations.clear();
  }

  /**
   * Returns the parent annotable for this annotable.
   */
  public Annotable getParent() {
    return parent;
  }
  
  /**
   * Retrieves the property with the given name, if the property is
   * not defined this Annotated and this Annotable is inherting,
   * then the property will be retrieved from the parent annotable.
   * Will return null if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   */
  public Object getProperty( Object property) {
    return getProperty( property, isInheriting);
  }

  /**
   * Retrieves the property with the given name, if the property is
   * not defined this Annotated and checkParents is set to true,
   * then the property will be retrieved from the parent annotable.
   * Will return null if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   * @param checkParents true to include parents.
   */
  public Object getProperty( Object property, boolean checkParents) {
    // containsKey is used rather than a null check, so a key stored with a null value hides the
    // parent's value and null is returned.
    if( annotations.containsKey( property)) {
      return annotations.get( property);
    } else if( checkParents) {
      // The parent resolves the key using its own isInheriting flag, not checkParents.
      return ( parent != null ? parent.getProperty( property) : null);
    } else {
      return null;
    }
  }

  /**
   * Retrieves the property with the given name, if the property is
   * not defined this Annotated and this Annotable is inherting,
   * then the property will be retrieved from the parent annotable.
   * Will return defaultValue if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   * @param defaultValue the value to return if the property was not found
   */
  public Object getProperty( Object property, Object defaultValue) {
    return getProperty( property, defaultValue, isInheriting);
  }
  
  /**
   * Retrieves the property with the given name, if the property is
   * not defined this Annotated and checkParents is set to true,
   * then the property will be retrieved from the parent annotable.
   * Will return defaultValue if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   * @param defaultValue the value to return if the property was not found
   * @param checkParents true to include parents.
   */
  public Object getProperty( Object property, Object defaultValue, boolean checkParents) {
    Object value = null;
    if( annotations.containsKey( property)) {
      // A key stored with null does not fall through to the parent. The defaultValue is returned
      // instead.
      value = annotations.get( property);
    } else if( checkParents && parent != null) {
      value = parent.getProperty( property);
    }
    return ( value != null ? value : defaultValue);
  }

  /**
   * Retrieves the property with the given name and returns it as a boolean, 
   * if the property is
   * not defined this Annotated and this Annotable is inherting,
   * then the property will be retrieved from the parent annotable.
   * Will return false if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   */
  public boolean getPropertyAsBoolean( Object property) {
    return getPropertyAsBoolean( property, isInheriting);
  }
  
  /**
   * Retrieves the property with the given name and returns it as a boolean, 
   * if the property is
   * not defined this Annotated and checkParents is set to true,
   * then the property will be retrieved from the parent annotable.
   * Will return false if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   * @param checkParents true to include parents.
   */
  public boolean getPropertyAsBoolean( Object property, boolean checkParents) {
    Object value = getProperty( property, checkParents);
    if( value == null) {
      return false;
    } else if( value instanceof Boolean) {
      return ((Boolean)value).booleanValue();
    } else {
      // Any non-Boolean value counts as true only if its text equals "true", ignoring case. "yes"
      // and "1" both give false.
      return Boolean.valueOf( value.toString()).booleanValue();
    }
  }
  
  /**
   * Retrieves the property with the given name and returns it as an int, 
   * if the property is
   * not defined this Annotated and this Annotable is inherting,
   * then the property will be retrieved from the parent annotable.
   * Will return 0 if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   */
  public int getPropertyAsInteger( Object property) {
    return getPropertyAsInteger( property, isInheriting);
  }

  /**
   * Retrieves the property with the given name and returns it as a int, 
   * if the property is
   * not defined this Annotated and checkParents is set to true,
   * then the property will be retrieved from the parent annotable.
   * Will return 0 if the property does not exist.
   * 
   * @param property the name of the property to retrieve
   * @param checkParents true to include parents.
   */
  public int getPropertyAsInteger( Object property, boolean checkParents) {
    Object value = getProperty( property, checkParents);
    if( value == null) {
      return 0;
    } else if( value instanceof Integer) {
      return ((Integer)value).intValue();
    } else {
      // Non-integer text, such as "2.5" or "abc", throws NumberFormatException. Long values go
      // through their text, so values outside the int range also throw.
      return Integer.parseInt( value.toString());
    }
  }
  
  /**
   * Returns a property as a List. If the property value is not a list, i.e. ArrayList, then
   * the property will be promoted to a list by placing it as the first element of a list and
   * returning the resulting List. If the property does not exist, an empty ArrayList will be
   * returned. If this Annotable is inherting, then the property value will be retrieved from
   * the parent annotable when it is not defined on this Annotated.
   * @param property the name of the property to retrieve
   */  
  public List getPropertyAsList( Object property) {
    return getPropertyAsList( property, isInheriting);
  }

  /**
   * Returns a property as a List. If the property value is not a list, then
   * the property will be promoted to a list by placing it as the first element of a list and
   * returning the resulting List. If the property does not exist, an empty list will be
   * returned. If checkParents is true, then the property value will be retrieved from
   * the parent annotable when it is not defined on this Annotated.
   * @param property the name of the property to retrieve
   * @param checkParents true to include parents.
   */
  public List getPropertyAsList( Object property, boolean checkParents) {
    Object value = getProperty( property, checkParents);
    if( value == null) {
      return new ArrayList();
    } else if( value instanceof List) {
      // Returns the stored list itself, so changes made by the caller alter the property, possibly
      // on the parent that holds it.
      return (List)value;
    } else {
      List list = new ArrayList();
      list.add( value);
      return list;
    }
  }

  /**
   * Returns the Iterator of this annotated object.
   */
  public Iterator getPropertyIterator() {
    return getPropertyIterator( isInheriting);
  }

  /**
   * Returns an Iterator over the property names of this annotated object, if checkParents
   * is set to true, then the parent's property names are included as well.
   * @param checkParents  true to recursively inlude parents.
   */
  public Iterator getPropertyIterator( boolean checkParents) {
    Map<Object, Object> props = annotations;
    if( checkParents && parent != null) {
      // On duplicate names the local values overwrite the parent's. Only the key set is iterated.
      props = new HashMap<Object, Object>( parent.getProperties());
      props.putAll( annotations);
    }
    return props.keySet().iterator();
  }

  /**
   * Returns a Map of the properties associated with this AnnotableImpl.
   */
  public Map<Object, Object> getProperties() {
    return getProperties( isInheriting);
  }
  
  /**
   * Returns an unmodifiable Map of the properties associated with this AnnotableImpl,
   * if checkParents is set to true, then the parent's properties are included,
   * with this AnnotableImpl's values taking precedence.
   * @param checkParents true to recurisively include parent properties.
   */
  public Map<Object, Object> getProperties( boolean checkParents) {
    // Without a merge this is a read-only view of the live local map, so later setProperty calls
    // show through it.
    Map<Object, Object> props = annotations;
    if( checkParents && parent != null) {
      props = new HashMap<Object, Object>( parent.getProperties());
      props.putAll( annotations);
    }
    // The returned map is unmodifiable, so put or remove on it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableMap( props);
  }

  /**
   * Check to see if a property is set in this metadata, will check parents
   * if isInheriting is set to true.
   */
  public boolean hasProperty( Object property) {
    return hasProperty( property, isInheriting);
  }

  /**
   * Check to see if a property is set in this metadata.
   * @param property the name of the property to check for
   * @param checkParents set to <code>true</code> to recursively check parent metadatas.
   */
  public boolean hasProperty( Object property, boolean checkParents) {
    // Unlike getProperty, a key stored with a null value still counts as present.
    return ( annotations.containsKey( property) ||
             ( checkParents && parent != null && parent.hasProperty( property)));
  }
  
  /**
   * Indicates if this Annotable should inherit properties from parent objects.
   */
  public boolean isInheriting() { return isInheriting; }
  
  /**
   * Set the inherit flag for this Annotated.
   * @param isInheriting  set to <code>true</code> to look at parent objects.
   */
  public void setInheritance( boolean isInheriting) { this.isInheriting = isInheriting; }
  
  /**
   * Set a parent annotable for this Annotated.
   * @param parent the parent annotable
   */
  public void setParent( Annotable parent) {
    this.parent = parent;
  }
  
  public Object remove( Object property) {
    // Removes only the local value. A parent value with the same key becomes visible again.
    return annotations.remove( property);
  }
  
  /**
   * Puts the boolean to the Annotated properties.
   */
  public void setProperty( Object prop, boolean b) {
    setProperty( prop, b ? Boolean.TRUE : Boolean.FALSE);
  }
  
  /**
   * Sets the integer value as a property.
   */
  public void setProperty( Object property, int value) {
    setProperty( property, new Integer( value));
  }

  /**
   * Puts the object to the Annotated properties.
   */
  public void setProperty( Object property, Object value) {
    annotations.put( property, value);
  }

  /**
   * Puts the object to the Annotated properties, if the object is null,
   * then use the default value.
   */
  public void setProperty( Object property, Object value, Object defaultValue) {
    // A null default stores null, which still shadows the parent.
    setProperty( property, value != null ? value : defaultValue);
  }

  /**
   * appends the element to the specified List
   * 
   * @param property
   * @param value
   */
  public void setPropertyAsList( Object property, Object value) {
    // Read with inheritance; a list held only by a parent is copied, so the append stays local.
    List list = getPropertyAsList( property);
    if( !annotations.containsKey( property)) {
      list = new ArrayList( list);
    }
    list.add( value);
    // Stores the list locally even when it was promoted from a single value or created empty.
    setProperty( property, list);
  }
  
  /**
   * appends the element to the specified List,
   * using the default value if value is null
   * 
   * @param property
   * @param value
   * @param defaultValue
   */
  public void setPropertyAsList( Object property, Object value, Object defaultValue) {
    setPropertyAsList( property, value != null ? value : defaultValue);
  }
  
  /**
   * Adds all the properties from the map to this AnnotableImpl.
   * If a name/value pair already exists, then the value will be replaced.
   */
  public void setProperties( Map<Object, Object> metadata) {
    annotations.putAll( metadata);
  }


  /**
   * Annotates the given annotable using the given results set.
   * The method assumes all columns in the result set map directly to properties.
   * 
   * @param annotable the given annotable to annotate
   * @param results the result set to annotate the given annotable with
   * @return the annotated annotable
   */
  public static Annotable annotateFromRow( Annotable annotable, ResultSet results) {
    return annotateFromRow( annotable, results, null, false);
  }

  /**
   * Annotates the given annotable using the given result set.
   * The lookup map is used to match result column names with property names.
   * 
   * @param annotable the given annotable to annotate
   * @param results the result set to annotate the given annotable with
   * @param lookup the map to use to match result columns to property names
   * @return the annotated annotable
   */
  public static Annotable annotateFromRow( Annotable annotable, ResultSet results, Map lookup) {
    return annotateFromRow( annotable, results, lookup, true);
  }

  /**
   * Annotates the given annotable using the given result set.
   * The lookup map is used to match result column names with property names.
   * If a column name does not exist in the lookup map and addMissing is true,
   * then the column name will be used as the property name, otherwise the
   * column is ignored.
   * 
   * @param annotable the given annotable to annotate
   * @param results the result set to annotate the given annotable with
   * @param lookup the map to use to match result columns to property names
   * @param addMissing set to <code>true</code> to add missing columns based on column name
   * @return the annotated annotable
   */
  public static Annotable annotateFromRow( Annotable annotable, ResultSet results, Map lookup, boolean addMissing) {
    try {
      ResultSetMetaData metadata = results.getMetaData();
      // JDBC columns are 1-based, so the loop runs from 1 to getColumnCount() inclusive.
      for( int i = 1; i <= metadata.getColumnCount(); i++) {
        String name = metadata.getColumnName( i);
        String value = results.getString( i);
        String realName = null;
        // With a lookup map, an unmapped column is copied only when addMissing is true. Without a
        // lookup map every column is copied.
        if( lookup != null) {
          realName = (String)lookup.get( name);
          if( realName != null) {
            annotable.setProperty( realName, value);
          } else if( addMissing) {
            annotable.setProperty( name, value);
          }
        } else {
          annotable.setProperty( name, value);
        }
      }
    } catch ( SQLException e) {
      throw new RuntimeException( "Unable to annotate from the result set row", e);
    }
    return annotable;
  }
  
  /**
   * Annotates the given annotable using the given result set.
   * Only looks at the first two columns in the result set.
   * 
   * @param annotable the annotable to annotate
   * @param results the result set to use
   * @return the annotable annotated
   */
  public static Annotable annotateFromResults( Annotable annotable, ResultSet results) {
    return annotateFromResults( annotable, results, null);
  }

  /**
   * Annotates the given annotable using the given result set.
   * The assumption is made that the first field of the result set is the name of the property,
   * and the second column is the value.
   * 
   * @param annotable the annotable to annotate from the result set
   * @param results the result set to annotate the given annotable with
   * @param lookup the name lookup map, maps result name values to annotable names
   * @return the annotated annotable
   */
  public static Annotable annotateFromResults( Annotable annotable, ResultSet results, Map lookup) {
    try {
      // Consumes the whole cursor. A repeated name keeps the value from the last row.
      while( results.next()) {
        String name = results.getString( 1);
        String value = results.getString( 2);
        String realName = null;
        if( lookup != null) {
          realName = (String)lookup.get( name);
        }
        // Names absent from the lookup map are kept as they are, not dropped.
        name = (realName == null ? name : realName);
        annotable.setProperty( name, value);
      }
    } catch ( SQLException e) {
      throw new RuntimeException( "Unable to annotate from the result set", e);
    }
    return annotable;
  }
  
  // Map methods
  
  public boolean containsKey( Object key) {
      return hasProperty( key, isInheriting());
  }

  public boolean containsValue( Object value) {
      // The && binds tighter than ||, so the parent is searched only when the value is not local
      // and inheritance is on.
      return annotations.containsValue( value) || 
        parent != null && isInheriting() && parent.containsValue( value);
  }

  /**
   * Build a set of property-value mappings.  If parent is set and is
   * inheriting, then the parents entry set is used as the starting point.
   * Otherwise a new set will be created.
   */
  public Set entrySet() {
      Set initialSet;
      // A parent is used only when it is set and this object is inheriting. Entries from both
      // levels are merged into one set.
      if( parent != null && isInheriting())
          initialSet = parent.entrySet();
      else
          initialSet = new HashSet();
      // Entries compare by key and value, so a parent's entry for a key overridden locally is
      // removed first; otherwise the key would appear twice, once with each value.
      for( Iterator it = initialSet.iterator(); it.hasNext(); ) {
          if( annotations.containsKey( ((Map.Entry)it.next()).getKey()))
              it.remove();
      }
      initialSet.addAll( annotations.entrySet());
      return initialSet;
  }

  public Object get( Object key) {
      return getProperty( key, isInheriting());
  }

  public boolean isEmpty() {
      return getProperties( isInheriting()).isEmpty();
      
  }

  /**
   * Build a set of property keys.  If parent is set and is
   * inheriting, then the parents key set is used as the starting point.
   * Otherwise a new set will be created.
   */
  public Set keySet() {
      Set initialSet;
      if( parent != null && isInheriting())
          initialSet = parent.keySet();
      else
          initialSet = new HashSet();
      // The result is a copy. Changing it does not change the properties.
      initialSet.addAll( annotations.keySet());
      return initialSet;
  }

  public Object put( Object key, Object value) {
      setProperty( key, value);
      // Always returns null, even when a previous value was replaced.
      return null;
  }

  public void putAll( Map t) {
      setProperties( t);
  }

  public int size() {
      // Counts each name once. A local value that overrides a parent's counts as one.
      return getProperties( isInheriting()).size();
  }

  /**
   * Returns all property values.  If parent is set and is
   * inheriting, this will be a union of the annotable property values
   * and the parents property values.  Otherwise it will be the
   * annotables property values.
   */
  public Collection values() {
      return getProperties( isInheriting()).values();
  }

  /**
   * Provides a 'shallow' clone.
   */
  public Object clone() {
      try {
          AnnotableImpl clone = (AnnotableImpl)super.clone();
          // Properties are copied, but the values themselves and the parent are shared with the
          // original.
          clone.annotations = new HashMap<Object, Object>( annotations);
          return clone;
      } catch ( CloneNotSupportedException cloneE) {
          throw new RuntimeException( "Unable to clone AnnotableImpl", cloneE);
      }
  }
  
  public String toString() {
      return getClass().getName() + ", metadata: " + annotations + "\n" +
          "parent: " + parent + "\n" +
          "isInheriting: " + isInheriting;
  }

  // CacheInfo implementation

  /** Implementation of the CacheInfo interface. */
  public void appendInfo( StringBuffer buffer) {
    // Counts only local properties, never inherited ones.
    CacheStatistics.appendCount( buffer, annotations.size(), " property", " properties");
  }

  /** Implementation of the CacheInfo interface. */
  public void appendCSV( StringBuffer buffer) {
    buffer.append( annotations.size());
  }

  /**
   * Implementation of the CacheInfo interface.  Returns the number
   * of properties.
   */
  public int getItemCount() {
    return annotations.size();
  }
}
