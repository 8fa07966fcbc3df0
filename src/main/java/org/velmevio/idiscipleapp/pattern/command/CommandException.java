/*
 * Checked exception holding only a message; ICommand.execute declares it.
 */
package org.velmevio.idiscipleapp.pattern.command;

public class CommandException extends Exception {

    public CommandException(String message) {

        super(message);
    }



}
