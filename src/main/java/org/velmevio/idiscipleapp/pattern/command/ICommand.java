/*
 * An action run against a Context; Serializable, and may throw CommandException.
 */
package org.velmevio.idiscipleapp.pattern.command;

import android.content.Context;

import java.io.Serializable;

public interface ICommand extends Serializable {

    void execute(Context context) throws CommandException;
}
