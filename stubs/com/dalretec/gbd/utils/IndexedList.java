// Stand-in for the engine's fixed-capacity list of objects.
package com.dalretec.gbd.utils;

public class IndexedList {
	private final Object[] items;
	public int size;

	public IndexedList(int capacity) {
		items = new Object[capacity];
	}

	public void add(Object item) {
		items[size++] = item;
	}

	public Object get(int index) {
		return items[index];
	}

	// the last item takes the removed one's place
	public void removeIndex(int index) {
		items[index] = items[--size];
		items[size] = null;
	}
}
