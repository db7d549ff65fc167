/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.welletec.gametech;

public abstract class PlayServicesBase
{
}
