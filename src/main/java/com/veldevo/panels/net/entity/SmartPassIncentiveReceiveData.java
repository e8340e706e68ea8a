/*
 * Wraps the bonus receipt messages; getMessages returns the list field itself, not a copy.
 */
package com.veldevo.panels.net.entity;

import java.util.List;

/**
 * スマートパス特典の受け取りメッセージ(1件につきダイアログ1つ)
 */
public class SmartPassIncentiveReceiveData {
    private List<String> messages;

    public List<String> getMessages() {
        return messages;
    }
}
