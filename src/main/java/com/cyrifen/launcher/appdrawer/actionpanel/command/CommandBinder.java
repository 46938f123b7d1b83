/*
 * Binder that registers for CommandItem and creates CommandViewHolder rows from the
 * list_item_api_command layout. createEntry is the shared factory AgentCommandFactory uses to pair
 * row text with its Action.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.command;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;

public class CommandBinder extends Binder {
    public CommandBinder() {
        super(CommandItem.class);
    }

    public static CommandItem createEntry(final CommandEntry command, final Action callback) {
        return new CommandItem(command, callback);
    }

    @Override
    public BinderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here; the parent list attaches it.
        View view = inflater.inflate(R.layout.list_item_api_command, parent, false);
        return new CommandViewHolder(view);
    }
}
