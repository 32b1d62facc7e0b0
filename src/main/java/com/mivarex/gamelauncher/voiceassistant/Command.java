/*
 * Builds commands with a timestamp id and serialises them as the JSON-style text that DockExecutor
 * sends to GameDockManager.
 */
package com.mivarex.gamelauncher.voiceassistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Command {
    private static final String TAG = "Command";

    private Command() {}

    public static Command generateCommand(int action) {
        return generateCommand(action, null);
    }


    public static Command generateCommand(int action, @Nullable String params) {
        Command command = new Command();
        command.params = params;
        command.action = action;
        // Two commands created in the same millisecond share an id.
        command.id = Long.toString(System.currentTimeMillis());
        return command;
    }

    public String keyword;
    public String id;
    public int action;
    public String params;

    @Override
    @NonNull
    public String toString() {
        // For action 3, params "x" and id "1700" this yields {"msgId":"1700", "key":3,
        // "params":"x"}; params is left out when it is null.
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"msgId\":\"").append(id);
        builder.append("\", \"key\":").append(action);
        if (params != null) {
            builder.append(", \"params\":\"").append(params).append("\"");
        }
        return builder.append("}").toString();
    }

}
