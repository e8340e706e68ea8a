package com.veldevo.panels.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Random;

/**
 * Walker's alias method (Vose's construction): picks index i with probability
 * probabilities.get(i) in constant time. The probabilities must already sum to 1.
 */
public class AliasMethod {
	private final Random random = new Random();
	private final int[] alias;
	private final double[] probability;

	public AliasMethod(List<Double> probabilities) {
		int n = probabilities.size();
		alias = new int[n];
		probability = new double[n];

		// Scale so the average column is 1, then split into under- and over-full columns.
		double[] scaled = new double[n];
		Deque<Integer> small = new ArrayDeque<Integer>();
		Deque<Integer> large = new ArrayDeque<Integer>();
		for (int i = 0; i < n; i++) {
			scaled[i] = probabilities.get(i) * n;
			if (scaled[i] < 1.0) {
				small.add(i);
			} else {
				large.add(i);
			}
		}

		// Each under-full column is topped up from an over-full one, which it then names as alias.
		while (!small.isEmpty() && !large.isEmpty()) {
			int less = small.poll();
			int more = large.poll();
			probability[less] = scaled[less];
			alias[less] = more;
			scaled[more] = scaled[more] + scaled[less] - 1.0;
			if (scaled[more] < 1.0) {
				small.add(more);
			} else {
				large.add(more);
			}
		}
		// What is left is full up to rounding error.
		while (!small.isEmpty()) {
			probability[small.poll()] = 1.0;
		}
		while (!large.isEmpty()) {
			probability[large.poll()] = 1.0;
		}
	}

	/** @return an index into the probability list */
	public int next() {
		int column = random.nextInt(probability.length);
		return random.nextDouble() < probability[column] ? column : alias[column];
	}
}
