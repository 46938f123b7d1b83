/*
 * Dialog listing Hue actions whose picks are written back to a TokenListener. buildActions adds
 * four fixed command items and one color chooser item. A fixed command passes its string resource
 * id to onTokenRemoved and dismisses the dialog. The color item opens HueManager's color picker; a
 * chosen color removes the choose-color prefix token, inserts a token built from the color and
 * dismisses, while cancel leaves the dialog open.
 */
package com.cyrifen.launcher.services.philipshue;

import android.app.Activity;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.ForwardingCallback;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.services.philipshue.model.IntHolder;

import java.util.ArrayList;
import java.util.List;

public class HueActionChooser extends AgentDialogBase {
	/**
	 * Opens the chooser; the choice goes to the listener.
	 */
	public void chooseAction(TokenListener listener) {
		trigger(listener);
	}

	@Override
	protected List<ActionItem> buildActions(Activity context,
											TokenListener tokenList) {

		// Holds five items: lights on, lights off, color loop on, color loop off, then the color
		// chooser.
		List<ActionItem> actionList = new ArrayList<>();

		actionList.add(createActionItem(context,
				R.string.philips_hue_action_chooser_lights_on_title,
				R.string.philips_hue_action_chooser_lights_on_subtitle,
				R.string.philips_hue_action_chooser_lights_on_command,
				tokenList));

		actionList.add(createActionItem(context,
				R.string.philips_hue_action_chooser_lights_off_title,
				R.string.philips_hue_action_chooser_lights_off_subtitle,
				R.string.philips_hue_action_chooser_lights_off_command,
				tokenList));

		actionList.add(createActionItem(context,
				R.string.philips_hue_action_chooser_color_loop_on_title,
				R.string.philips_hue_action_chooser_color_loop_on_subtitle,
				R.string.philips_hue_action_chooser_color_loop_on_command,
				tokenList));

		actionList.add(createActionItem(context,
				R.string.philips_hue_action_chooser_color_loop_off_title,
				R.string.philips_hue_action_chooser_color_loop_off_subtitle,
				R.string.philips_hue_action_chooser_color_loop_off_command,
				tokenList));

		actionList.add(createColorChooserItem(context, tokenList));

		return actionList;
	}

	/**
	 * Builds a fixed-command item; its click handler is wrapped in ForwardingCallback and sends
	 * the given command id on click.
	 */
	protected ActionItem createActionItem(Activity context, int titleId,
										  int subTitleId,
										  final int command,
										  final TokenListener tokenList) {

		return createItem(context, titleId, subTitleId,
				new ForwardingCallback(
					new ActionChooserDialog
						.NonDismissibleActionListener()
				{
					@Override
					public void onActionClick(ActionItem item) {
						sendLightCommand(command, tokenList);
					}
				}));
	}

	/**
	 * Gives the command's string resource id to onTokenRemoved, then closes the dialog through the
	 * static dismiss.
	 */
	static void sendLightCommand(int command, TokenListener listener) {
		listener.onTokenRemoved(command);
		dismiss();
	}

	/**
	 * Unlike the command items, this listener is passed to createItem directly, without a
	 * ForwardingCallback.
	 */
	private ActionItem createColorChooserItem(Activity ctx,
											  final TokenListener tokenList) {

		return createItem(ctx,
					R.string.philips_hue_action_chooser_choose_color_title,
					R.string.philips_hue_action_chooser_choose_color_subtitle,
				new ActionChooserDialog
						.NonDismissibleActionListener()
		{
			@Override
			public void onActionClick(ActionItem ignored) {
				openColorPicker(tokenList);
			}
		});
	}

	private void openColorPicker(final TokenListener tokenList) {
		HueManager hueManager = HueManager.getInstance();
		hueManager.showColorPicker(new HueManager.ColorPickerCallback() {

			@Override
			public void onColorChosen(IntHolder color) {
				Token colorToken = TokenFactory.fromHueLight(color);

				// The prefix token is removed before the color token is inserted through
				// onTokenReplaced, then the dialog is dismissed.
				tokenList.onTokenRemoved(R.string.philips_hue_choose_color_prefix);
				tokenList.onTokenReplaced(colorToken, null, true);
				AgentDialogBase.dismiss();
			}

			@Override
			public void onCancel() {}
		});
	}
}
