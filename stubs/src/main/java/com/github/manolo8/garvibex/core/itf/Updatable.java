// Stand-in for the host bot's Updatable: update hooks, and Auto with a memory address.
package com.github.manolo8.garvibex.core.itf;

public class Updatable {
    public void update() {
    }

    public static class Auto extends Updatable {
        protected long address;

        public void update(long address) {
            this.address = address;
            update();
        }
    }
}
