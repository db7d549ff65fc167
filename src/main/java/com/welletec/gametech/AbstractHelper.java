package com.welletec.gametech;

/**
 * Abstract and empty; subclasses inherit neither state nor behaviour from it.
 */
public abstract class AbstractHelper
{
}
