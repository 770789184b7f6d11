// Stand-in for the host bot's legacy Task: installed with Main, ticked.
package com.github.manolo8.garvibex.core.itf;

import com.github.manolo8.garvibex.Main;

public interface Task {
    void install(Main main);

    void tick();
}
