/*
 * Serializable list of integer pairs written as text like (1-2),(3-4); parse reads the same form
 * that toString writes.
 */
package com.veldevo.panels.tutorial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NodeList implements Serializable {

    public static class Node implements Serializable {

        @Override
        public String toString() {
            return "(" + x + "-" + y + ")";
        }

        public int x;
        public int y;

        /**
         * Drops the first and last character (the parentheses) and splits at the first '-', so x
         * must carry no minus sign; (3-12) gives x=3, y=12.
         */
        public static Node parse(String str) {
            Node node = new Node();
            int mid = str.indexOf('-');
            node.x = Integer.parseInt(str.substring(1, mid));
            node.y = Integer.parseInt(str.substring(mid + 1, str.length() - 1));
            return node;
        }

    }

    private List<Node> nodes = new ArrayList<Node>();

    public List<Node> getNodes() {
        return nodes;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Node node : nodes) {
            sb.append(node);
            // An identity check against the last element keeps a comma off the end.
            if (node != nodes.get(nodes.size() - 1)) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static NodeList parse(String str) {
        NodeList nodeList = new NodeList();
        // An empty string, which toString writes for an empty list, gives an empty list; split
        // would otherwise yield one empty piece that Node.parse cannot read.
        if (str.isEmpty()) {
            return nodeList;
        }
        for (String nodeStr : str.split(",")) {
            Node node = Node.parse(nodeStr);
            nodeList.nodes.add(node);
        }
        return nodeList;
    }
}
