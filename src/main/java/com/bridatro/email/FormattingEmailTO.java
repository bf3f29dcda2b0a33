/*
 * Both fields are final and set only in the constructor, so a holder keeps the same email and
 * parameters for its whole life, though their contents can still change. Serialization succeeds
 * only if the email and the parameters it holds serialize too.
 */
package com.bridatro.email;

import com.bridatro.format.SingleTransformationParameters;

import java.io.Serializable;

/**
 * Pairs an email with the template parameters whose rendered output becomes its body.
 */
public class FormattingEmailTO implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final SimpleEmail email;
  private final SingleTransformationParameters transformationParameters;

  public FormattingEmailTO(SimpleEmail email, SingleTransformationParameters transformationParameters)
  {
    this.email = email;
    this.transformationParameters = transformationParameters;
  }

  public SimpleEmail getEmail()
  {
    return email;
  }

  public SingleTransformationParameters getTransformationParameters()
  {
    return transformationParameters;
  }
}
