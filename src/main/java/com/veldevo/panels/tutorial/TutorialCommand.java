/*
 * Represents one tutorial step as a command type plus typed arguments, and converts it to and from
 * a colon-separated line such as SHOW_ARROW:10:20:90. parse reads the fields in the order the
 * type's signature lists, and toString writes the type name followed by each argument, joined by
 * colons.
 */
package com.veldevo.panels.tutorial;

import com.veldevo.panels.draw.Anchor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialCommand implements Serializable {

    private TutorialCommandType commandType;
    private List<Object> args = new ArrayList<Object>();

    public TutorialCommand() {
    }

    public TutorialCommand(TutorialCommandType commandType, List<Object> args) {
        this.commandType = commandType;
        this.args = args;
    }

    /**
     * 文字列からコマンドをパースする
     * 
     * @param str
     * @return
     */
    public static TutorialCommand parse(String str) {

        List<Object> args = new ArrayList<Object>();

        // Fields are split on ':' alone, so a String argument must not contain a colon; strs[0]
        // must be an exact constant name or valueOf throws.
        String[] strs = str.split(":");
        TutorialCommandType commandType = TutorialCommandType.valueOf(strs[0]);

        Class[] signature = commandType.getSignature();
        for (int i = 0; i < signature.length; i++) {
            if (signature[i] == Integer.class) {
                args.add(Integer.parseInt(strs[i + 1]));
            } else if (signature[i] == Float.class) {
                args.add(Float.parseFloat(strs[i + 1]));
            } else if (signature[i] == Boolean.class) {
                // parseBoolean yields true only for "true" in any letter case; any other text
                // becomes false.
                args.add(Boolean.parseBoolean(strs[i + 1]));
            } else if (signature[i] == String.class) {
                args.add(strs[i + 1]);
            } else if (signature[i] == NodeList.class) {
                args.add(NodeList.parse(strs[i + 1]));
            } else if (signature[i] == Anchor.class) {
                // An Anchor field may be left off the end of the line, in which case Anchor.NONE
                // is stored.
                if (i + 1 < strs.length) {
                    args.add(Anchor.valueOf(strs[i + 1]));
                } else {
                    args.add(Anchor.NONE);
                }
            }
        }

        return new TutorialCommand(commandType, args);
    }

    public String toString() {
        String str = commandType.toString();
        for (Object arg : args) {
            str += (":" + arg);
        }
        return str;
    }

    public TutorialCommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(TutorialCommandType commandType) {
        this.commandType = commandType;
    }

    public List<Object> getArgs() {
        return args;
    }

    public void setArgs(List<Object> args) {
        this.args = args;
    }
}
