// Stand-in for the host bot's issue handler: keeps the failures reported for one feature.
package com.github.manolo8.garvibex.extensions.features;

import java.util.ArrayList;
import java.util.List;

public class IssueHandler {
    public final List<String> failures = new ArrayList<>();

    public void addFailure(String message, String description) {
        String failure = message + ": " + description;
        if (!failures.contains(failure)) failures.add(failure);
    }
}
