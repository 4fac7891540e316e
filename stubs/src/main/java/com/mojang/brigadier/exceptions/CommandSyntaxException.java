// Stand-in for Brigadier's CommandSyntaxException: text that does not parse, with where it stopped.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
