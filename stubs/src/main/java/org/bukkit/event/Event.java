// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.event;

/**
 * Something that happened, handed to the listeners. Any event can be cancelled here: the host
 * skips what it would have done after a cancelled one.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
