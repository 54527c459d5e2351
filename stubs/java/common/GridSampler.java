// Stand-in for zxing's common.GridSampler: samples a module grid with zxing core's default sampler.
package common;

import barcode.NotFoundException;

import support.PerspectiveTransform;

public final class GridSampler {

    private GridSampler() {
    }

    public static BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, PerspectiveTransform transform)
            throws NotFoundException {
        try {
            return new BitMatrix(com.google.zxing.common.GridSampler.getInstance()
                    .sampleGrid(image.bits, dimensionX, dimensionY, transform.transform));
        } catch (com.google.zxing.NotFoundException e) {
            // Core's NotFoundException is rethrown as this program's shared NotFoundException
            // instance.
            throw NotFoundException.INSTANCE;
        }
    }
}
