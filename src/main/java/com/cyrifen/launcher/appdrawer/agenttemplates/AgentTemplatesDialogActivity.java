/*
 * Shows agent templates on a dialog-style screen. On creation it inflates its layout, builds
 * carousel items and commands from the action panel service's agent status and info, and hands
 * them, with the carousel and the template pager, to an action panel controller. A chosen action
 * is passed on to the service's action panel view before the screen closes. Closing through finish
 * ends with a delayed call that tells the service to show agent details again.
 */
package com.cyrifen.launcher.appdrawer.agenttemplates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPanelController;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPanelItem;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarousel;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarouselView;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentCarouselFactory;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentCommandFactory;
import com.cyrifen.launcher.services.actionpanel.ActionPanelService;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;
import com.cyrifen.launcher.util.UiThreads;

import java.util.List;

public class AgentTemplatesDialogActivity extends EventBusActivity implements ActionPopupWindow.OnItemSelectedListener {

    private ApiCarouselView carouselView;
    private AgentTemplateView templateView;
    private ActionPanelController actionPanel;
    private List<ApiCarousel> agentDetails;
    private CoordinatorLayout detailsLayout;
    private AgentTemplatePresenter presenter;
    private ActionPopupWindow.OnItemSelectedListener actionListener;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AgentTemplatesDialogActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, whose findViewById calls would otherwise
        // return null. applyColors must come after bindViews because it colours the fields that
        // bindViews assigns.
        setContentView(R.layout.activity_agent_templates);
        setupTransparentSystemBarsForLmp(false,true,false);
        bindViews();
        loadServices();
        applyColors();
    }

    private void applyColors(){
        ColorItemGroup colors = ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer);
        detailsLayout.setBackgroundColor(colors.getColorAt(0));
        carouselView.setBackgroundColor(colors.getColorAt(1));
        // Colour slots 0, 1 and 2 of the app drawer group fill, in turn, the details background,
        // the carousel and its container, and the divider.
        findViewById(R.id.View_divider).setBackgroundColor(colors.getColorAt(2));
        findViewById(R.id.LinearLayout_carouselView).setBackgroundColor(colors.getColorAt(1));
    }

    private void loadServices() {
        // This listener may be null, and onSelect checks for that before forwarding.
        actionListener = ActionPanelService.getInstance().getActionPanelView();
    }


    private void bindViews() {
        templateView = (AgentTemplateView) findViewById(R.id.AgentTemplateView_list);
        carouselView = (ApiCarouselView) findViewById(R.id.ApiCarouselView_carousel);
        detailsLayout = (CoordinatorLayout) findViewById(R.id.cl_agent_details);

        presenter = new AgentTemplatePresenter(AgentTemplatesDialogActivity.this,
                ActionPanelService.getInstance().getAgentInfo());
        agentDetails = AgentCarouselFactory.buildCarouselItems(getContext(), presenter,
                ActionPanelService.getInstance().getAgentStatus(),
                ActionPanelService.getInstance().getAgentInfo(),
                false);
        // The commands are built from the carousel items that were just created with the
        // presenter, so the controller's carousel and its command list describe the same agent.
        List<ActionPanelItem> commands = AgentCommandFactory.createCommands(agentDetails,
                getResources(), this, false);

        actionPanel = new ActionPanelController(
                carouselView,
                templateView,
                commands
        );
        actionPanel.refresh();
    }

    @Override
    public void onBackPressed() {
        // Agent details are requested before super closes the screen. Leaving through finish
        // requests them a second time, after a delay.
        ActionPanelService.getInstance().showAgentDetails();
        super.onBackPressed();
    }

    @Override
    public void onSelect(String action) {
        // The listener is notified before finish, so the selection is delivered even though this
        // screen then closes.
        if(actionListener != null){
            actionListener.onSelect(action);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish for the exit animation to apply.
        // The posted runnable then calls closeDrawer, so agent details are shown half a second
        // after this screen starts closing.
        overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
        UiThreads.runOnUiThreadDelayed(FinishActivityRunnable.getInstance(), 500L);
    }

    static void closeDrawer() {
        ActionPanelService.getInstance().showAgentDetails();
    }
}
