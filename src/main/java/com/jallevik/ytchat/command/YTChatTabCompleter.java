/*
 * Completes only the first argument: it lower-cases what was typed and filters a fixed list of
 * five subcommands by prefix. Any other argument count gets no suggestions.
 */
package com.jallevik.ytchat.command;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Offers the subcommands of /ytchat that begin with the first argument as typed.
 */
public class YTChatTabCompleter implements TabCompleter {

    private static final List<String> SUBCOMMANDS = List.of("start", "stop", "format", "status", "reload");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length != 1) return List.of();
        String typed = args[0].toLowerCase();
        // The list order is kept, so "St" becomes "st" and yields start, stop and status. An empty
        // first argument matches all five.
        return SUBCOMMANDS.stream().filter(sub -> sub.startsWith(typed)).toList();
    }
}
