// Stand-in for the host bot's feature definition: a feature's name, class, instance, enabled flag and issues.
package com.github.manolo8.garvibex.extensions.features;

public class FeatureDefinition {
    public final String name;
    public final Class<?> type;
    public Object instance;
    public boolean enabled;
    public final IssueHandler issues = new IssueHandler();

    public FeatureDefinition(String name, Class<?> type, boolean enabled) {
        this.name = name;
        this.type = type;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public IssueHandler getIssues() {
        return issues;
    }
}
