/*
 * An empty final class that declares no fields or methods of its own.
 */
package com.welletec.blockyzoo;

public final class R$mipmap
{
}
