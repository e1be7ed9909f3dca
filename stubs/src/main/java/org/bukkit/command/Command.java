// Stand-in for Paper's API (not the real server).
package org.bukkit.command;

/**
 * Unlike Bukkit's Command, declares no abstract execute method.
 */
public abstract class Command {
    private final String name;
    private String permission;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
