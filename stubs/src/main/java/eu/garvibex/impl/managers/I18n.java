// Stand-in for the host bot's I18n: the bot's language.
package eu.garvibex.impl.managers;

import java.util.Locale;

public class I18n {
    public Locale locale = Locale.ENGLISH;

    public Locale getLocale() {
        return locale;
    }
}
