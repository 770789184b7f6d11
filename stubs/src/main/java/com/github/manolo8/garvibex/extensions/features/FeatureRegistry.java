// Stand-in for the host bot's feature registry: one definition (name, enabled flag, issues) per loaded feature.
package com.github.manolo8.garvibex.extensions.features;

import java.util.ArrayList;
import java.util.List;

public class FeatureRegistry {
    public final List<FeatureDefinition> definitions = new ArrayList<>();

    public FeatureDefinition getFeatureDefinition(Object feature) {
        for (FeatureDefinition definition : definitions)
            if (definition.instance == feature) return definition;
        return null;
    }
}
