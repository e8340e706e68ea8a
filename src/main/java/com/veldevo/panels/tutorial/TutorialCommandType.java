/*
 * Lists the tutorial command kinds, each fixing a blocking flag and the ordered argument types
 * that TutorialCommand.parse reads from a command line. The WAIT_ kinds are built as blocking and
 * the SHOW_ kinds as non-blocking, and isBlocking exposes the flag.
 */
package com.veldevo.panels.tutorial;

import com.veldevo.panels.draw.Anchor;

public enum TutorialCommandType {

    WAIT_NEXT_PLAY(true) {
        Class[] getSignature() {
            return new Class[] { NodeList.class, };
        }
    },
    WAIT_TAP_SCREEN(true) {
        Class[] getSignature() {
            // There are no arguments, so the command line is the bare name WAIT_TAP_SCREEN.
            return new Class[] { };
        }
    },
    WAIT_TAP_AREA(true) {
        Class[] getSignature() {
            return new Class[] { Integer.class, Integer.class, Integer.class, Integer.class, Anchor.class, };
        }
    },
    WAIT_TAP_BUTTON(true) {
        Class[] getSignature() {
            return new Class[] { Integer.class, Integer.class, Integer.class, Integer.class, Anchor.class, Integer.class };
        }
    },
    SHOW_HL_AREA(false) {
        Class[] getSignature() {
            return new Class[] { Integer.class, Integer.class, Integer.class, Integer.class, Anchor.class, };
        }
    },
    SHOW_HL_PANEL(false) {
        Class[] getSignature() {
            return new Class[] { NodeList.class, Integer.class, };
        }
    },
    SHOW_HAND(false) {
        Class[] getSignature() {
            return new Class[] { NodeList.class, };
        }
    },
    SHOW_ARROW_PANEL(false) {
        Class[] getSignature() {
            return new Class[] { NodeList.class, Integer.class, Integer.class, };
        }
    },
    SHOW_ARROW(false) {
        Class[] getSignature() {
            return new Class[] { Integer.class, Integer.class, Integer.class, };
        }
    },
    SHOW_CHARACTER(false) {
        Class[] getSignature() {
            return new Class[] { Integer.class, Integer.class, Integer.class, Boolean.class };
        }
    },
    SHOW_BALOON(false) {
        Class[] getSignature() {
            // The String at index 3 is the text key that Tutorial.getAllCharacters looks up.
            return new Class[] { Anchor.class, Integer.class, Integer.class, String.class, };
        }
    },
    SHOW_IMAGE(false) {
        Class[] getSignature() {
            return new Class[] { Integer.class, Integer.class, String.class, };
        }
    },
    SHOW_TEXT(false) {
        Class[] getSignature() {
            // The String at index 2 is the text key read by Tutorial.getAllCharacters.
            return new Class[] { Integer.class, Integer.class, String.class,
                    Integer.class, };
        }
    },
    ;

    private boolean blocking;

    private TutorialCommandType(boolean blocking) {
        this.blocking = blocking;
    }

    /**
     * Package-private per-constant hook whose array order is the field order after the name, so
     * SHOW_ARROW:1:2:3 fills its three Integers in turn. parse compares these Class values by
     * identity, so only Integer, Float, Boolean, String, NodeList and Anchor produce an argument.
     */
    abstract Class[] getSignature();

    public boolean isBlocking() {
        return blocking;
    }
}
