/*
 * Shows one agent as HTML text in a selectable, scrolling TextView. While the activity lives it
 * listens to AgentManager and redraws when a loaded, added or removed agent has the row id passed
 * in the intent.
 */
package com.cyrifen.launcher.appdrawer.debugagentview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.task.Agent;
import com.cyrifen.launcher.task.AgentManager;
import com.cyrifen.launcher.task.Task;

import java.util.List;

/**
 * Debug screen opened by a long press in the agent list: shows one agent's state, command, tokens
 * and resolved tasks, and follows the agent's changes while open.
 */
public class DebugAgentActivity extends Activity {
    private static final String EXTRA_AGENT_ID = "EXTRA_AGENT_ID";

    /**
     * Read from the intent in onCreate; -1 when the intent lacks the extra.
     */
    private long agentId;
    private TextView debugText;

    /**
     * Loads, additions and removals all funnel into the same id check, so a removed agent's last
     * state is still drawn.
     */
    private final AgentManager.AgentListener agentListener = new AgentManager.AgentListener() {
        @Override
        public void onAgentsLoaded(List<Agent> agents) {
            for (Agent agent : agents) {
                onAgentAdded(agent);
            }
        }

        @Override
        public void onAgentAdded(Agent agent) {
            if (agent.getRowId() == agentId) {
                showAgent(agent);
            }
        }

        @Override
        public void onAgentRemoved(Agent agent) {
            onAgentAdded(agent);
        }
    };

    public static Intent createIntent(Context context, long agentId) {
        Intent intent = new Intent(context, DebugAgentActivity.class);
        intent.putExtra(EXTRA_AGENT_ID, agentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id is -1, which matches only an agent whose row id is -1.
        agentId = getIntent().getLongExtra(EXTRA_AGENT_ID, -1L);
        debugText = new TextView(this);
        // 16 dp converted to pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        debugText.setPadding(padding, padding, padding, padding);
        debugText.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(debugText);
        setContentView(scrollView);
        // Paired with the removal in onDestroy so the manager stops calling this activity once it
        // is destroyed.
        AgentManager.getInstance().addListener(agentListener);
    }

    @Override
    protected void onDestroy() {
        AgentManager.getInstance().removeListener(agentListener);
        super.onDestroy();
    }

    void showAgent(Agent agent) {
        StringBuilder builder = new StringBuilder();
        builder.append("<b>Agent #").append(agent.getRowId()).append("</b> ").append(agent.getState());
        if (agent.isForceDraft()) {
            builder.append(" (draft)");
        }
        // The command and tokens are HTML-escaped because the whole text goes through
        // Html.fromHtml.
        builder.append("<br><br>").append(TextUtils.htmlEncode(agent.getCommand())).append("<br><br>");
        for (Token token : agent.getTokens().getList()) {
            builder.append(TextUtils.htmlEncode(token.toString())).append("<br>");
        }
        for (Task task : agent.getActions()) {
            // Newlines become <br> because fromHtml collapses plain line breaks.
            builder.append("<br>").append(task.toString().replace("\n", "<br>"));
        }
        debugText.setText(Html.fromHtml(builder.toString()));
    }
}
