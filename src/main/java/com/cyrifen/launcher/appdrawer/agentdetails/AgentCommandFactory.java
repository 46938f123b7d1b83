/*
 * Builds the action panel contents from API entries. Each ApiCarousel becomes one ActionPanelItem
 * headed by its title and subtitle, holding an optional new-entry command followed by one command
 * per template. Template titles, descriptions and texts come from three string arrays read in step
 * by index, and each template's Action sends its text through the panel callback.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.res.Resources;

import com.cyrifen.launcher.appdrawer.actionpanel.ActionPanelItem;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarousel;
import com.cyrifen.launcher.appdrawer.actionpanel.command.Action;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandBinder;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandEntry;
import com.cyrifen.launcher.appdrawer.actionpanel.command.CommandItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgentCommandFactory {
    /**
     * Keeps input order, with one panel item per entry; an empty list yields an empty list.
     */
    public static List<ActionPanelItem> createCommands(final List<ApiCarousel> entries, final Resources resources, final ActionPopupWindow.OnItemSelectedListener actionPanelCallback, final boolean cacheAgentOnTap) {
        final List<ActionPanelItem> commands = new ArrayList<>(entries.size());
        for (final ApiCarousel entry : entries) {
            final ActionPanelItem actionPanelItem = createCommand(resources, entry, actionPanelCallback, cacheAgentOnTap);
            commands.add(actionPanelItem);
        }
        return commands;
    }

    private static ActionPanelItem createCommand(final Resources resources, final ApiCarousel entry, final ActionPopupWindow.OnItemSelectedListener actionPanelCallback, final boolean sendTokenWithResponse) {
        final List<CommandItem> commands = new ArrayList<>();

        // When the flag is set, the new-entry command comes first, ahead of all templates.
        if (sendTokenWithResponse) {
            final CommandItem newEntry = createNewEntry(resources, entry.newTitleRes, entry.newDescriptionRes, CarouselAction.of(entry));
            commands.add(newEntry);
        }

        final List<CommandItem> templates = createEntries(resources, entry.titlesRes, entry.descriptionsRes, entry.templatesRes, actionPanelCallback);
        commands.addAll(templates);
        return new ActionPanelItem(entry.titleRes, entry.subtitleRes, commands);
    }

    /**
     * Package-private static helper that fires the entry's AgentTrigger with its TokenListener.
     */
    static void sendNewToken(ApiCarousel entry) {
        entry.callback.trigger(entry.newToken);
    }

    private static CommandItem createNewEntry(final Resources resources, final int titleRes, final int descriptionRes, final Action action) {
        final String title = resources.getString(titleRes);
        final String description = resources.getString(descriptionRes);
        // true keeps this entry's title to one line.
        return CommandBinder.createEntry(new CommandEntry(title, description, true), action);
    }

    private static List<CommandItem> createEntries(Resources resources, int titlesRes, int descriptionsRes, int templatesRes, ActionPopupWindow.OnItemSelectedListener actionPanelCallback) {
        final String[] titles = resources.getStringArray(titlesRes);
        final String[] descriptions = resources.getStringArray(descriptionsRes);
        final String[] templates = resources.getStringArray(templatesRes);
        // Validated before anything is built, so a mismatch fails the whole entry rather than
        // producing partial rows.
        checkArraySizes(titles, descriptions, templates);
        return buildEntries(titles, descriptions, templates, actionPanelCallback);
    }

    private static void checkArraySizes(String[] titles, String[] descriptions, String[] templates) {
        // Example: titles 3, descriptions 3, templates 2 throws with those three counts. Locale.US
        // keeps the digits in ASCII form whatever the device locale is.
        if (titles.length != descriptions.length || titles.length != templates.length) {
            throw new IllegalArgumentException(String.format(Locale.US, "String arrays for templates are not the same size! titles: %d, descriptions: %d, actualTemplates: %d", titles.length, descriptions.length, templates.length));
        }
    }

    private static List<CommandItem> buildEntries(String[] titles, String[] descriptions, String[] templates, ActionPopupWindow.OnItemSelectedListener actionPanelCallback) {
        final int count = titles.length;
        final List<CommandItem> templatesList = new ArrayList<>();
        // Index i of each array forms one row, so the arrays must stay aligned; empty arrays give
        // no template rows.
        for (int i = 0; i < count; i++) {
            final String template = templates[i];
            // false lets template titles wrap to two lines.
            final CommandEntry entry = new CommandEntry(titles[i], descriptions[i], false);
            final Action action = ActionPanelAction.of(actionPanelCallback, template);
            final CommandItem commandItem = CommandBinder.createEntry(entry, action);
            templatesList.add(commandItem);
        }
        return templatesList;
    }

    /**
     * Hands the raw command text to the panel's selection listener.
     */
    static void sendCommandText(ActionPopupWindow.OnItemSelectedListener actionPanelCallback, String command) {
        actionPanelCallback.onSelect(command);
    }
}
