package com.bridatro.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An interface for annotable objects, maintaining a property map.
 */
public interface Annotable
  extends Map,
          Serializable {

  /**
   * Clear all properties from this annotable, does not affect parents.
   */
  void clear();
  
  /** Determine if properties are inherited from parent annotables. */
  boolean isInheriting();
  
  /** Get the parent annotable. */
  Annotable getParent();

  /**
   * Get the property for the given name, will check the parent annotable recursively
   * continuing on up the property tree until the property is found if isInheriting() == <code>true</code>.
   * @param property the name of the property to retreive
   * @return the property requested or null
   */
  Object getProperty( Object property);

  /**
   * Get the property for the given name, will check the parent annotable recursively
   * continuing on up the property tree until the property is found if checkParents == <code>true</code>.
   * @param property the name of the property to retreive
   * @param checkParents true to check the parent if this annotable does not have the property.
   * @return the property requested or null
   */
  Object getProperty( Object property, boolean checkParents);

  /**
   * Get the property for the given name, will check the parent annotable recursively
   * continuing on up the property tree until the property is found if isInheriting() == <code>true</code>.
   * @param property the name of the property to retreive
   * @param defaultValue the value to return if the property was not found
   * @return the property requested or the default value
   */
  Object getProperty( Object property, Object defaultValue);

  /**
   * Get the property for the given name, will check the parent annotable recursively
   * continuing on up the property tree until the property is found if checkParents == <code>true</code>.
   * @param property the name of the property to retreive
   * @param defaultValue the value to return if the property was not found
   * @param checkParents true to check the parent if this annotable does not have the property.
   * @return the property requested or the default value
   */
  Object getProperty( Object property, Object defaultValue, boolean checkParents);

  /**
   * Get a property interpreted as a boolean value, will get the property returning false if
   * not found.  Will check the parent annotable recursively continuing on up the property
   * tree until the property is found if isInheriting() == <code>true</code>.
   * @param property the property to use
   * @return boolean value of the property
   */
  boolean getPropertyAsBoolean( Object property);

  /**
   * Get a property interpreted as a boolean value, will get the property returning false if
   * not found.  Will check the parent annotable recursively continuing on up the property
   * tree until the property is found if checkParents == <code>true</code>.
   * @param property the property to use
   * @param checkParents true to check the parent if this annotable does not have the property.
   * @return boolean value of the property
   */
  boolean getPropertyAsBoolean( Object property, boolean checkParents);

  /**
   * Get a property interpreted as an integer value, will get the property returning 0 if
   * not found.  Will check the parent annotable recursively
   * continuing on up the property tree until the property is found if isInheriting() == <code>true</code>.
   * @param property the property to use
   * @return int value of the property
   */
  int getPropertyAsInteger( Object property);

  /**
   * Get a property interpreted as an integer value, will get the property returning 0 if
   * not found.  Will check the parent annotable recursively
   * continuing on up the property tree until the property is found if checkParents == <code>true</code>.
   * @param property the property to use
   * @param checkParents true to check the parent if this annotable does not have the property.
   * @return int value of the property
   */
  int getPropertyAsInteger( Object property, boolean checkParents);

  /**
   * Returns a property as a list, will get the property returning an empty list if not found.
   * This call will convert non-list properties into a list by promoting the property to the
   * first element of the list.  Parents are checked if isInheriting() == <code>true</code>.
   * @param property the property to use
   * @return List of the property
   */
  List getPropertyAsList( Object property);

  /**
   * Returns a property as a list, will get the property returning an empty list if not found.
   * This call will convert non-list properties into a list by promoting the property to the
   * first element of the list.  Parents are checked if checkParents == <code>true</code>.
   * @param property the property to use
   * @param checkParents true to check the parent if this annotable does not have the property.
   * @return List of the property
   */
  List getPropertyAsList( Object property, boolean checkParents);

  /** Return an iterator for properties.  Will respect the isInheriting flag from getPropertyIterator(isInheriting). */
  Iterator getPropertyIterator();

  /** Return an iterator for properties.  If checkParents == <code>true</code>, properties inherited. */
  Iterator getPropertyIterator( boolean checkParents);

  /** Return a map of properties.  Will respect the isInheriting flag from getProperties(boolean). */
  Map<Object, Object> getProperties();
  
  /** Return a map of properties.  If checkParents == <code>true</code>, properties inherited. */
  Map<Object, Object> getProperties( boolean checkParents);
  
  /** Check to see if a property is set in this metadata, will check parents based on the isInheriting flag for this Annotable. */
  boolean hasProperty( Object property);
  
  /** Check to see if a property is set in this metadata, will check parents if specified. */
  boolean hasProperty( Object property, boolean checkParents);

  /** Update the flag to set whether this Annotable should look at parent objects. */
  void setInheritance( boolean isInheriting);
  
  /** Set a parent for this Annotable. */  
  void setParent( Annotable parent);
  
  /** Set an integer property. */
  void setProperty( Object property, int value);

  /** Set an object property. */
  void setProperty( Object property, Object value);
  
  /** Set a boolean property */
  void setProperty( Object prop, boolean b);

  /** Set an object property and use default value if the value is null. */
  void setProperty( Object property, Object value, Object defaultValue);
  
  /** Appends the element to the End of a list specified by the property name. */
  void setPropertyAsList(Object property, Object value);

  /** Appends the element to the End of a list specified by the property name, will use the default value if value is null. */
  void setPropertyAsList(Object property, Object value, Object defaultValue);
  
  /** Updates the property map with the elements from the given Map. */
  void setProperties( Map<Object, Object> metadata);
}
