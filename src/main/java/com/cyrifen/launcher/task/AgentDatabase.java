/*
 * Persists agents in SQLite across three tables: agent rows, token rows pointing to an agent by
 * agent_id, and context rows pointing to a token by token_id that hold the token's type tag and
 * encoded payload. A write saves the agent row first to get its row id. Each pending token that
 * has a value is then saved, and its new row id is kept on the token as its timestamp and used as
 * the key of its context row. Reads rebuild each agent from these rows, newest first, and
 * re-resolve the command text. Multi-row writes each run in one transaction. addItem blocks until
 * its io-scheduler insert finishes, while removeItem returns without waiting.
 */
package com.cyrifen.launcher.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenBuffer;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.ActionPayload;
import com.cyrifen.launcher.rules.payload.PayloadCodecRegistry;
import com.cyrifen.launcher.util.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AgentDatabase extends SQLiteOpenHelper implements ItemRepository {

    public AgentDatabase(Context context) {
        super(context, "agents.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No keys link the tables: agent_id holds an agents rowid and token_id holds a tokens
        // rowid, and this class keeps those links by hand on insert and delete.
        db.execSQL("CREATE TABLE agents (command TEXT, state TEXT, force_draft INTEGER, creation_time LONG);");
        db.execSQL("CREATE TABLE tokens (agent_id LONG, text TEXT);");
        db.execSQL("CREATE TABLE actions_context (token_id LONG, tag TEXT, body TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.execSQL("DROP TABLE agents;");
            onCreate(db);
        }
        // Every version below 4, including 1 after the block above, drops all three tables and
        // recreates them, so stored agents are lost.
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE agents;");
            db.execSQL("DROP TABLE tokens;");
            db.execSQL("DROP TABLE actions_context;");

            onCreate(db);
        }
        // Existing version-4 rows are stamped from one clock reading plus their cursor position in
        // milliseconds, before toLocalMillis converts them. Three rows therefore get now, now+1
        // and now+2 rather than one shared value.
        if (oldVersion == 4) {
            db.beginTransaction();
            Cursor cursor = null;
            try {
                db.execSQL("ALTER TABLE agents ADD COLUMN creation_time LONG;");

                cursor = db.query("agents", new String[] { "rowid" },
                        null, null, null, null, null);

                final long time = System.currentTimeMillis();
                long index = 0;

                while (cursor.moveToNext()) {
                    long rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
                    db.execSQL("UPDATE agents SET creation_time = "
                            + TimeZoneUtils.toLocalMillis(time + index++)
                            + " WHERE rowid = " + rowId + ";");
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // tables recreated above already have the column
        if (oldVersion >= 4 && oldVersion < 6) {
            db.execSQL("ALTER TABLE agents ADD COLUMN force_draft INTEGER;");

        }

        // Renames stored TIME_24 tags to TIME, so TokenType.valueOf in readToken meets the TIME
        // name for these rows.
        if (oldVersion < 7) {
            db.execSQL("UPDATE actions_context SET tag = \"TIME\" WHERE tag = \"TIME_24\";");
        }
    }

    /**
     * An insertOrThrow failure rolls the transaction back and is rethrown to the caller by
     * single().
     */
    @Override
    public void addItem(Agent item) {
        // The insert runs on the io scheduler and the caller waits for it, so the row id is set
        // on the agent before this returns.
        Observable
                .just("")
                .doOnNext((Action1<String>) value -> insertAgentAsync(item, value))
                .subscribeOn(Schedulers.io())
                .toBlocking()
                .single();
    }

    private void insertAgentAsync(Agent agent, String value) {
        insertAgentTransaction(agent);
    }

    private void insertAgentTransaction(Agent item) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The agent row goes first because insertTokens writes its row id into each token row.
            // One transaction keeps a failed token insert from leaving an agent row without its
            // tokens.
            insertAgentRecord(db, item);
            insertTokens(db, item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insertAgentRecord(SQLiteDatabase db, Agent item) {
        ContentValues cv = agentValues(item);
        long now = TimeZoneUtils.toLocalMillis(System.currentTimeMillis());
        // creation_time is written only here and in the upgrade, and it orders agents newest first
        // when read.
        cv.put("creation_time", now);
        item.setRowId(db.insertOrThrow("agents", null, cv));
    }

    private void insertToken(SQLiteDatabase db, ContentValues cv, Token token) {
        // The token's row id becomes its timestamp, and actionValues reads it back as token_id, so
        // this must run before the context row is built, as insertTokens does.
        token.setTimestamp(db.insertOrThrow("tokens", null, cv));
    }

    private void insertActionContext(SQLiteDatabase db, ContentValues cv) {
        db.insertOrThrow("actions_context", null, cv);
    }

    /**
     * Runs on the caller's thread, unlike addItem and removeItem. The agent row keeps its rowid
     * and creation_time, while all its token and context rows are replaced from the current
     * pending tokens.
     */
    @Override
    public void updateItem(Agent item) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Old rows go first: deleteTokens selects by agent_id, so running it after the insert
            // would also remove the freshly written tokens.
            deleteTokens(db, item.getRowId());
            updateAgentRecord(db, item);
            insertTokens(db, item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void updateAgentRecord(SQLiteDatabase db, Agent item) {
        db.execSQL("UPDATE agents SET command = ?, state = ?, force_draft = ? WHERE rowid = ?;",
                new Object[] {
                        item.getCommand(),
                        item.getState().toString(),
                        item.isForceDraft() ? 1 : 0,
                        item.getRowId()
                });
    }

    private void insertTokens(SQLiteDatabase db, Agent item) {
        for (Token token : item.getTokens().getPendingTokens()) {
            // Tokens without a value are not stored, so an agent read back holds only tokens that
            // had one. Each stored token gets exactly one context row.
            if (token.hasValue()) {
                insertToken(db, tokenValues(item, token), token);
                insertActionContext(db, actionValues(token));
            }
        }
    }

    private void deleteTokens(SQLiteDatabase db, long rowId) {
        Cursor tokenCursor = queryTokenIds(db, rowId);
        // Context rows are reachable only through token row ids, so they are deleted before the
        // token rows that lead to them.
        while (tokenCursor.moveToNext()) {
            long id = tokenCursor.getLong(tokenCursor.getColumnIndex("rowid"));
            db.delete("actions_context",
                    "token_id==?",
                    new String[]{ String.valueOf(id) });
        }
        tokenCursor.close();

        db.delete("tokens",
                "agent_id==?",
                new String[] { String.valueOf(rowId) });
    }

    private Cursor queryTokenIds(SQLiteDatabase db, long agentId) {
        return db.query(
                "tokens",
                new String[] { "rowid" },
                "agent_id==?",
                new String[] { String.valueOf(agentId) },
                null,
                null,
                null);
    }

    private ContentValues agentValues(Agent item) {
        ContentValues cv = new ContentValues();
        cv.put("command", item.getCommand());
        cv.put("state", item.getState().toString());
        cv.put("force_draft", item.isForceDraft() ? 1 : 0);

        return cv;
    }

    private ContentValues tokenValues(Agent item, Token token) {
        ContentValues values = new ContentValues();
        values.put("agent_id", item.getRowId());
        values.put("text", token.getText());

        return values;
    }

    private ContentValues actionValues(Token token) {
        Token.TokenValue value = token.getValue();
        TokenType type = value.getType();

        ContentValues values = new ContentValues();
        // tag holds the TokenType name and body the payload encoded for that type; readToken
        // reverses both.
        values.put("token_id", token.getTimestamp());
        values.put("tag", type.toString());
        values.put("body", PayloadCodecRegistry.encode(value.getPayload(), type));

        return values;
    }

    /**
     * Returns at once while the delete runs on the io scheduler, so a read started right after may
     * still see the agent.
     */
    @Override
    public void removeItem(Agent item) {
        Observable
                .just("")
                .doOnNext((Action1<String>) value -> deleteAgentAsync(item, value))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void deleteAgentAsync(Agent agent, String value){
        deleteAgentRecord(agent);
    }

    private void deleteAgentRecord(Agent item) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("agents",
                    "rowid==?",
                    new String[]{ String.valueOf(item.getRowId()) });
            db.delete("tokens",
                    "agent_id==?",
                    new String[]{ String.valueOf(item.getRowId()) });

            // Context rows are found by the in-memory tokens' timestamps, not by a query. They
            // match stored rows only where insertToken or readToken set those timestamps.
            for (Token token : item.getTokens().getPendingTokens()) {
                db.delete("actions_context",
                        "token_id==?",
                        new String[]{ String.valueOf(token.getTimestamp()) });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Observable<List<Agent>> observeItems() {
        return Observable.create(this::streamAgents);
    }

    /**
     * Reads every row inside one transaction, emits the whole list once and then completes; each
     * subscription repeats the read.
     */
    private void streamAgents(Subscriber subscriber) {
        SQLiteDatabase db = getReadableDatabase();
        List<Agent> agents = new ArrayList<>();
        db.beginTransaction();
        try {
            Cursor agentCursor = queryAgentRows(db);
            while (agentCursor.moveToNext()) {
                agents.add(readAgent(db, agentCursor));
            }
            agentCursor.close();
            subscriber.onNext(agents);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        subscriber.onCompleted();
    }

    private Agent readAgent(SQLiteDatabase db, Cursor agentCursor) {
        long rowId = agentCursor.getLong(agentCursor.getColumnIndex("rowid"));
        String command = agentCursor.getString(agentCursor.getColumnIndex("command"));
        // valueOf throws on a stored name that is not an AgentState constant.
        Agent.AgentState state = Agent.AgentState.valueOf(agentCursor.getString(
                agentCursor.getColumnIndex("state")));
        boolean forceDraft = (agentCursor.getInt(agentCursor.getColumnIndex("force_draft")) == 1);
        TokenBuffer buffer = readTokens(db, rowId, command);
        // Tasks start empty; AgentManager.refreshAgent resolves and adds them after loading.
        return new Agent(rowId, command, state, buffer, forceDraft, Collections.emptyList());
    }

    private TokenBuffer readTokens(SQLiteDatabase db, long agentId, String command) {
        Cursor tokensCursor = queryTokens(db, agentId);
        TokenBuffer buffer = new TokenBuffer();
        while (tokensCursor.moveToNext()) {
            // Stored tokens are queued as pending before setTextAndResolve runs with the command
            // text.
            buffer.addPending(readToken(db, tokensCursor));
        }
        tokensCursor.close();
        buffer.setTextAndResolve(command);

        return buffer;
    }

    private Token readToken(SQLiteDatabase db, Cursor tokenCursor) {
        String text = tokenCursor.getString(tokenCursor.getColumnIndex("text"));
        Cursor actionCursor = queryActionContexts(db, tokenCursor.getLong(
                tokenCursor.getColumnIndex("rowid")));

        // Only the first context row is read, since insertTokens writes exactly one per token row.
        actionCursor.moveToFirst();
        String val = actionCursor.getString(actionCursor.getColumnIndex("body"));
        TokenType type = TokenType.valueOf(actionCursor.getString(
                actionCursor.getColumnIndex("tag")));
        actionCursor.close();

        Token.TokenValue val1 = parseAction(type, val);
        Token token = new Token(text);
        token.setValue(val1);
        // The timestamp is set to the token's row id so deleteAgentRecord can find its context row
        // by it.
        token.setTimestamp(tokenCursor.getLong(tokenCursor.getColumnIndex("rowid")));

        return token;
    }

    private Token.TokenValue parseAction(TokenType type, String val) {
        ActionPayload payload = PayloadCodecRegistry.decode(val, type);
        // A body the registry decodes to null yields a token without a value, which insertTokens
        // skips on the next save.
        return (payload != null) ? new Token.TokenValue(payload, type) : null;
    }

    private Cursor queryActionContexts(SQLiteDatabase db, long id) {
        return db.query(
                "actions_context",
                new String[] { "body", "tag" },
                "token_id=?",
                new String[] { String.valueOf(id) },
                null,
                null,
                null);
    }

    private Cursor queryTokens(SQLiteDatabase db, long agentId) {
        return db.query(
                "tokens",
                new String[] { "rowid", "text" },
                "agent_id==?",
                new String[] { String.valueOf(agentId) },
                null,
                null,
                null);
    }

    private Cursor queryAgentRows(SQLiteDatabase db) {
        // rowid is returned only because it is named here; creation_time DESC puts the newest
        // agent first.
        return db.query(
                "agents",
                new String[] {
                        "rowid",
                        "state",
                        "command",
                        "creation_time",
                        "force_draft"
                },
                null,
                null,
                null,
                null,
                "creation_time DESC");
    }
}
