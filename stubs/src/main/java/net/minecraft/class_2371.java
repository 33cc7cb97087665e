// Stand-in for Minecraft's DefaultedList (class_2371): a fixed-size list.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Grows freely, whereas the game's fixed-size lists reject add.
     */
    @Override
    public boolean add(E item) {
        return items.add(item);
    }
}
