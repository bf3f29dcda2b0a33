/*
 * Creates empty email value objects through instance methods, so tests can substitute the factory.
 * The no-argument getArchivableEmail builds its wrapped email by calling getSimpleEmail. A
 * subclass that overrides getSimpleEmail therefore also changes what that archivable variant
 * wraps.
 */
package com.bridatro.email;

/**
 * Factory class for creating value objects representing emails.
 * <p>
 * Another way to create email value objects is to simply use
 * the "new" keyword to create the appropriate EmailTO class.
 * This is an alternative to doing this using a factory object.  
 * In terms of value, the factory offers an easier path for unit
 * testing.
 * 
 *
 */
public class EmailToFactory
{
  /**
   * Creates a default SimpleEmail-compatible email TO instance.
   * The instance will not have been initialised with any content.
   * 
   * @return a SimpleEmail instance
   */
  public SimpleEmail getSimpleEmail()
  {
    return new SimpleEmailTO();
  }
  
  /**
   * Creates a default AttachedEmail-compatible email TO instance.
   * The instance will not have been initialised with any content.
   * 
   * @return an AttachedEmail instance
   */
  public AttachedEmail getAttachedEmail()
  {
    // This factory shares a package with AttachedEmailTO, whose constructor is package-private, so
    // code elsewhere has to come through this method.
    return new AttachedEmailTO();
  }
  
  /**
   * Creates a default ArchivableEmail-compatible email TO instance
   * wrapping a new SimpleEmail.  The instance will not have been
   * initialised with any content.
   * <p>
   * See also {@code getArchivableEmail(SimpleEmail)}, which allows the
   * object to be created from an existing SimpleEmail instance.
   * 
   * @return an ArchivableEmail instance with no content in it
   */
  public ArchivableEmail getArchivableEmail()
  {
    return new ArchivableEmailTO(getSimpleEmail());
  }
  
  /**
   * Creates an ArchivableEmailTO wrapping a SimpleEmail.  This
   * allows all content to be read from and written to the underlying
   * SimpleEmail implementation 
   * 
   * @param email the SimpleEmail to wrap
   * @return an ArchivableEmail delegating to the supplied email
   */
  public ArchivableEmail getArchivableEmail(SimpleEmail email) {
    // The given email is wrapped, not copied, so changes made through either reference are seen by
    // both.
    return new ArchivableEmailTO(email);
  }
}
