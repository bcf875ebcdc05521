package com.obdario.chat.effect;

import android.graphics.Matrix;

/**
 * How a folding view bends its content: from the canvas matrix, the view's size and the top of its
 * row in the list, the matrix to draw with.
 */
public interface FoldingEffect {
    Matrix computeMatrix(Matrix base, int width, int height, int parentTop);
}
