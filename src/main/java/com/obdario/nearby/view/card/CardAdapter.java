package com.obdario.nearby.view.card;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Supplies the cards of a CardSlidePanel: how many, the layout of a card, and binding one to a position. */
public abstract class CardAdapter {
    /** Told when the data behind the cards changed. */
    interface Observer {
        void onChanged();
    }

    private final List<Observer> observers = new ArrayList<>();

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View card, int position);

    public abstract Object getItem(int position);

    void registerObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyDataSetChanged() {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }
}
