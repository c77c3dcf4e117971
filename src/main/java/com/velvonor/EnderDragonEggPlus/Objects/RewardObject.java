package com.velvonor.EnderDragonEggPlus.Objects;

import java.util.List;

/**
 * One entry of RewardsEgg: the console commands it runs and the message it sends, or null for none.
 */
public class RewardObject {
    private List<String> commands;
    private String message;

    public RewardObject(List<String> commands, String message) {
        this.commands = commands;
        this.message = message;
    }

    public List<String> getCommands() {
        return commands;
    }

    public String getMessage() {
        return message;
    }
}
