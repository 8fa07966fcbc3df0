/*
 * Checked exception that carries only a message, handed to Exception.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

public class AdapterException extends Exception
{
    public AdapterException(final String message)
    {
        super(message);
    }
}
