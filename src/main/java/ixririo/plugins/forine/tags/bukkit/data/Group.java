/*
 * Holds one chat rank: its name, the permission forine.<name> that grants it, a coloured prefix
 * and a chat format. Groups read from config turn & into § colour codes and [name] and [message]
 * into the positional placeholders of a Bukkit chat format, leaving [prefix] and [suffix] for
 * GroupList to fill. Equality uses only name and permission.
 */
package ixririo.plugins.forine.tags.bukkit.data;

import java.util.Random;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.bukkit.configuration.ConfigurationSection;

import ixririo.plugins.forine.tags.bukkit.ForineTags;

@Getter
@ToString
@EqualsAndHashCode(of = {"name", "perm"})
public class Group {

    // Colour code palettes; each colorize call picks one of them.
    private static final char[]
        colors4 = {'7', '8', 'f'},
        colors3 = {'b', '3', '1'},
        colors2 = {'d', '5', '7'},
        colors1 = {'6', 'e', 'c'};

    // Built when Group is first loaded, which reads ForineTags.getInstance(), so the class must
    // not load before the plugin is enabled. Its stored prefix is null, and getPrefix is
    // overridden to build a newly randomised prefix on every call.
    public static final Group SAHAR_NOOBY = new Group("examplenick", null,
        ForineTags.getInstance().defaultFormat()) {


        @Override
        public String getPrefix() {
            return colorize("Пример") + " §f";
        }

        // Picks one of the four palettes with equal chance.
        private char[] randomCodes() {
            switch (getRandom().nextInt(4)) {
                case 0:
                    return colors1;
                case 1:
                    return colors2;
                case 2:
                    return colors3;
                default:
                    return colors4;
            }
        }

        // Each input character becomes three: §, a random code from the chosen palette, then the
        // character itself; for example "ab" can yield the 6-character "§6a§eb".
        private String colorize(String s) {
            char[] chars = new char[s.length() * 3];
            char[] codes = randomCodes();

            for (int i = 0; i < chars.length; i += 3) {
                chars[i] = '§';
                chars[i + 1] = codes[getRandom().nextInt(codes.length)];
                chars[i + 2] = s.charAt(i / 3);
            }

            return new String(chars);
        }

    };

    private final String name, perm, prefix, format;

    public Random getRandom() {
        return new Random();
    }

    public Group(String name, String prefix, String format) {
        this.name = name;
        // The permission comes from the name, so the group named vip is granted by forine.vip.
        this.perm = "forine." + name;
        this.prefix = prefix;

        this.format = fillFormat(format);
    }

    public Group(ConfigurationSection section) {
        this.name = section.getName();
        this.perm = "forine." + this.name;
        // A missing prefix key makes this call fail, so every config group needs one.
        this.prefix = section.getString("prefix").replace('&', '§');

        // Groups without their own format string fall back to the top-level format in the plugin
        // config.
        if (section.isString("format")) {
            this.format = fillFormat(section.getString("format"));
        } else {
            this.format = fillFormat(ForineTags.getInstance().defaultFormat());
        }
    }

    // For example "&7[prefix][name]: [message]" becomes "§7[prefix]%1$s: %2$s".
    private String fillFormat(String format) {
        return format
            .replace('&', '§')
            .replace("[name]", "%1$s")
            .replace("[message]", "%2$s");
    }

}
