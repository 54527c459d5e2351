/*
 * Finds and decodes a QR code in a bit matrix taken from the given DataStore and returns the text,
 * raw bytes, corner points and metadata. With the PURE_BARCODE hint, the code is assumed to fill
 * the image squarely, so the module size comes from a diagonal walk and modules are read on a
 * plain grid. Otherwise, rows are scanned for dark-light-dark-light-dark runs that PatternFinder
 * confirms as finder centers. Three centers are chosen, the grid size and version are derived, an
 * alignment pattern is sought, and the image is resampled through a perspective transform. Both
 * paths share one BitMatrixDecoder, and every exception leaves unchanged through rethrowUnchecked.
 */
package qrcode.reader;

import barcode.NotFoundException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultPoint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.detector.MathUtils;

import common.BitMatrix;
import common.DecoderResult;
import common.GridSampler;

import app.db.DataStore;

import decoding.BitMatrixDecoder;

import finder.CenterComparator;
import finder.FinderPattern;
import finder.PatternFinder;

import qrdata.DecoderMetaData;
import qrdata.Version;

import support.PerspectiveTransform;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class QrReader implements Reader {

    /**
     * Shared zero-length array for pure-barcode results, which report no locations; the corner
     * swap further down never applies to it.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

    /**
     * One decoder, shared by both branches and by every decode call.
     */
    public final BitMatrixDecoder resultCache = new BitMatrixDecoder(2);

    @Override
    public final Result decode(DataStore image, Map hints) {
        try {
            DecoderResult result;
            ResultPoint[] points;

            // Pure mode needs the outermost set pixels; an image with no set pixel gives null
            // corners and ends in NotFoundException.
            if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
                BitMatrix bits = image.getMatrix();
                int[] leftTopOnly = bits.getTopLeftOnBit();
                int[] rightBottomOnly = bits.getBottomRightOnBit();
                if (leftTopOnly == null || rightBottomOnly == null) {
                    throw NotFoundException.INSTANCE;
                }
                float moduleSize;
                {
                    // Walk diagonally from the top-left corner across the first finder pattern
                    int left = leftTopOnly[0];
                    // The walk runs along the diagonal until the fifth colour change. For example,
                    // a stop 21 pixels right of the start gives a module size of 21 / 7 = 3.
                    int right = leftTopOnly[0];
                    int bottom = leftTopOnly[1];
                    boolean inBlack = true;
                    int transitions = 0;
                    while (right < bits.width && bottom < bits.height) {
                        if (inBlack != bits.get(right, bottom)) {
                            if (++transitions == 5) {
                                break;
                            }
                            inBlack = !inBlack;
                        }
                        right++;
                        bottom++;
                    }
                    // Reaching an edge before the fifth change means no complete pattern lay on
                    // the diagonal.
                    if (right == bits.width || bottom == bits.height) {
                        throw NotFoundException.INSTANCE;
                    }
                    moduleSize = (right - left) / 7.0f;
                }

                int bottom;
                {
                    int left = leftTopOnly[0];
                    int top = leftTopOnly[1];
                    int right = rightBottomOnly[0];
                    bottom = rightBottomOnly[1];
                    if (left >= right || top >= bottom) {
                        throw NotFoundException.INSTANCE;
                    }
                    // A non-square box is made square by widening right to match the height. For
                    // example, left 10, top 10, right 30, bottom 32 gives right = 10 + 22 = 32,
                    // which must still be inside the image.
                    if (bottom - top != right - left && (right = left + (bottom - top)) >= bits.width) {
                        throw NotFoundException.INSTANCE;
                    }
                    // Counts modules per side. For example, 63 pixels at module size 3 gives
                    // round(21.0) = 21 modules.
                    int matrixWidth = Math.round((right - left + 1) / moduleSize);
                    int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
                    if (matrixWidth <= 0 || matrixHeight <= 0) {
                        throw NotFoundException.INSTANCE;
                    }
                    if (matrixHeight != matrixWidth) {
                        throw NotFoundException.INSTANCE;
                    }
                    // Sampling starts half a module in, so each read falls near a module's centre;
                    // with module size 3 the nudge is 1 pixel.
                    int nudge = (int) (moduleSize / 2.0f);
                    top += nudge;
                    left += nudge;
                    // If the last sample column would pass the right edge, left moves back by the
                    // overshoot, but only up to the nudge; any larger overshoot means the size
                    // estimate is wrong.
                    int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
                    if (nudgedTooFarRight > 0) {
                        if (nudgedTooFarRight > nudge) {
                            throw NotFoundException.INSTANCE;
                        }
                        left -= nudgedTooFarRight;
                    }
                    int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
                    if (nudgedTooFarDown > 0) {
                        if (nudgedTooFarDown > nudge) {
                            throw NotFoundException.INSTANCE;
                        }
                        top -= nudgedTooFarDown;
                    }
                    BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
                    for (int y = 0; y < matrixHeight; y++) {
                        // Integer truncation of y * moduleSize picks the pixel row for module row
                        // y, and columns are chosen the same way.
                        int iOffset = top + (int) (y * moduleSize);
                        for (int x = 0; x < matrixWidth; x++) {
                            if (bits.get(left + (int) (x * moduleSize), iOffset)) {
                                bits2.set(x, y);
                            }
                        }
                    }
                    result = this.resultCache.decode(bits2, hints);
                    points = EMPTY_POINTS;
                }
            } else {
                BitMatrix image2 = image.getMatrix();
                // The DataStore built here wraps the matrix and the optional point callback, and
                // later supplies moduleSizeBetween and findAlignmentInRegion.
                DataStore detector = new DataStore(image2, 24);
                detector.callback = hints == null ? null : (ResultPointCallback) hints.get(
                        DecodeHintType.NEED_RESULT_POINT_CALLBACK);

                BitMatrix matrix = (BitMatrix) detector.source;
                PatternFinder finder = new PatternFinder(matrix,
                        (ResultPointCallback) detector.callback);
                boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
                int maxI = matrix.height;
                int maxJ = matrix.width;
                // Row step grows with image height. For example, 1000 rows gives 3000 / 388 = 7;
                // anything below 3, or the TRY_HARDER hint, forces 3.
                int iSkip = (3 * maxI) / 388;
                if (iSkip < 3 || tryHarder) {
                    iSkip = 3;
                }

                boolean done = false;
                int[] stateCount = new int[5];
                for (int i = iSkip - 1; i < maxI && !done; i += iSkip) {
                    PatternFinder.clearCounts(stateCount);
                    // stateCount holds five run lengths, and even states count dark pixels while
                    // odd states count light pixels.
                    int currentState = 0;
                    for (int j = 0; j < maxJ; j++) {
                        boolean isDark = matrix.get(j, i);
                        if (isDark) {
                            // A dark pixel after a light run moves to the next dark state.
                            if ((currentState & 1) == 1) {
                                currentState++;
                            }
                            stateCount[currentState]++;
                        } else if ((currentState & 1) == 0) {
                            // A light pixel after the fifth run (state 4) closes a full five-run
                            // candidate.
                            if (currentState == 4) {
                                if (PatternFinder.foundPatternCross(stateCount) && finder.handlePossibleCenter(i, j,

                                        stateCount)) {
                                    if (finder.hasSkipped) {
                                        // After the row skip has been used once, scanning stops as
                                        // soon as PatternFinder reports enough confirmed centers.
                                        done = finder.haveMultiplyConfirmedCenters();
                                    } else {
                                        // Rows that can be skipped once two confirmed centers are known
                                        List possibileHomeCenters = (List) finder.possibleCenters;
                                        int currentHomeFrequency =
                                                0;
                                        // Needs two centers each seen at least twice; the skip is
                                        // half the difference between their x and y distances,
                                        // truncated.
                                        if (possibileHomeCenters.size() > 1) {
                                            ResultPoint existingHomeCenter = null;
                                            Iterator it = possibileHomeCenters.iterator();
                                            while (it.hasNext()) {
                                                FinderPattern centerOfPossibleHomeCenter = (FinderPattern) it.next();
                                                if (centerOfPossibleHomeCenter.count >= 2) {
                                                    if (existingHomeCenter == null) {
                                                        existingHomeCenter = centerOfPossibleHomeCenter;
                                                    } else {
                                                        finder.hasSkipped = true;
                                                        currentHomeFrequency = (int) (
                                                                Math.abs(existingHomeCenter.x - centerOfPossibleHomeCenter.x) -
                                                                        Math.abs(existingHomeCenter.y - centerOfPossibleHomeCenter.y)) / 2;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Jumps ahead by the skip less the middle run and 2, and
                                        // setting j to the last column ends the current row.
                                        if (currentHomeFrequency > stateCount[2]) {
                                            i += currentHomeFrequency - stateCount[2] - 2;
                                            j = maxJ - 1;
                                        }
                                    }
                                    PatternFinder.clearCounts(stateCount);
                                    currentState = 0;
                                    // After a find, later rows step by 2.
                                    iSkip = 2;
                                } else {
                                    // When the candidate fails, the window slides by two runs and
                                    // keeps the last dark-light pair, so a pattern starting at the
                                    // third run can still match.
                                    stateCount[0] = stateCount[2];
                                    stateCount[1] = stateCount[3];
                                    stateCount[2] = stateCount[4];
                                    stateCount[3] = 1;
                                    stateCount[4] = 0;
                                    currentState = 3;
                                }
                            } else {
                                // A light pixel after a dark run moves to the next light state.
                                stateCount[++currentState]++;
                            }
                        } else {
                            stateCount[currentState]++;
                        }
                    }
                    // Checks a candidate that ends at the right edge, using maxJ as the end
                    // column.
                    if (PatternFinder.foundPatternCross(stateCount) && finder.handlePossibleCenter(i, maxJ, stateCount)) {
                        iSkip = stateCount[0];
                        if (finder.hasSkipped) {

                            done = finder.haveMultiplyConfirmedCenters();
                        }
                    }
                }
                List homes = (List) finder.possibleCenters;
                int usize = homes.size();
                // Fewer than three centers cannot span a code.
                if (usize < 3) {
                    throw NotFoundException.INSTANCE;
                }
                float niceup = 0;
                if (usize > 3) {
                    float sum = 0;
                    float square = 0;
                    Iterator it3 = homes.iterator();
                    while (it3.hasNext()) {
                        float size = ((FinderPattern) it3.next()).estimatedModuleSize;
                        sum += size;
                        square += size * size;
                    }
                    // Mean and population standard deviation of module sizes. For sizes 3, 3, 3.2
                    // and 6, the mean is 3.8, the deviation is about 1.27 and the limit is
                    // max(0.76, 1.27), so only 6 is dropped.
                    float average = sum / usize;
                    float stdDev = (float) Math.sqrt(square / usize - average * average);
                    Collections.sort(homes, new CenterComparator(average, 1));
                    int iRemove = 0;
                    // Outliers are dropped only while more than three remain, and the index steps
                    // back after each removal so no element is skipped.
                    while (iRemove < homes.size() && homes.size() > 3) {
                        if (Math.abs(((FinderPattern) homes.get(iRemove)).estimatedModuleSize - average) > Math.max(0.2f * average, stdDev)) {
                            homes.remove(iRemove);
                            iRemove--;
                        }
                        iRemove++;
                    }
                }
                if (homes.size() > 3) {
                    Iterator it4 = homes.iterator();
                    while (it4.hasNext()) {
                        niceup += ((FinderPattern) it4.next()).estimatedModuleSize;
                    }
                    float average2 = niceup / homes.size();
                    Collections.sort(homes, new CenterComparator(average2, 0));
                    // Keeps the first three after sorting by the new average.
                    homes.subList(3, homes.size()).clear();
                }
                FinderPattern[] patternInfo = {
                        (FinderPattern) homes.get(0),
                        (FinderPattern) homes.get(1),
                        (FinderPattern) homes.get(2)};
                // orderBestPatterns reorders the array in place; the code then reads slot 0 as
                // bottom-left, slot 1 as top-left and slot 2 as top-right.
                ResultPoint.orderBestPatterns(patternInfo);
                FinderPattern bottomLeft = patternInfo[0];
                FinderPattern topLeft = patternInfo[1];
                FinderPattern topRight = patternInfo[2];
                float topRightModuleSize = detector.moduleSizeBetween(topLeft, topRight);
                float moduleSize = (detector.moduleSizeBetween(topLeft, bottomLeft) + topRightModuleSize) / 2.0f;
                // Below one pixel per module the grid cannot be sampled.
                if (moduleSize < 1.0f) {
                    throw NotFoundException.INSTANCE;
                }
                int dimension = MathUtils.round(ResultPoint.distance(topLeft, topRight) / moduleSize);

                // Finder centers lie 3.5 modules in from each edge, so 7 is added to the averaged
                // center spacing. For example, spacings of 14 and 15 give 29 / 2 = 14, and 14 + 7
                // = 21.
                int dimension7 = (dimension + MathUtils.round(ResultPoint.distance(topLeft, bottomLeft) / moduleSize)) / 2 + 7;
                // Forces size ≡ 1 mod 4: a remainder of 0 adds 1, a remainder of 2 subtracts 1, a
                // remainder of 3 fails, and 1 is kept. For example, 28 becomes 29.
                switch (dimension7 & 3) {
                    case 0:
                        dimension7++;
                        break;
                    case 2:
                        dimension7--;
                        break;
                    case 3:
                        throw NotFoundException.INSTANCE;
                }
                if (dimension7 % 4 != 1) {
                    throw FormatException.getFormatInstance();
                }
                Version version;
                try {
                    // Size 29 gives version (29 - 17) / 4 = 3; numbers the version table rejects
                    // become FormatException.
                    version = Version.getVersionForNumber((dimension7 - 17) / 4);
                } catch (IllegalArgumentException e) {
                    throw FormatException.getFormatInstance();
                }
                // Center-to-center span in modules; version 3 gives 12 + 17 - 7 = 22.
                int modulesBetweenFPCenters = version.versionNumber * 4 + 17 - 7;
                ResultPoint alignment = null;

                // Estimated bottom-right corner from the three finder patterns
                float right = (topRight.x - topLeft.x) + bottomLeft.x;
                float bottom = (topRight.y - topLeft.y) + bottomLeft.y;
                if (version.alignmentPatternCenters.length > 0) {
                    // The alignment pattern sits three modules in from that corner toward
                    // top-left; with a span of 22 the factor is 1 - 3/22 ≈ 0.864.
                    float correctionToTopLeft = 1.0f - 3.0f / modulesBetweenFPCenters;
                    int estAlignmentX = (int) ((right - topLeft.x) * correctionToTopLeft + topLeft.x);
                    int estAlignmentY = (int) ((bottom - topLeft.y) * correctionToTopLeft + topLeft.y);
                    int j2 = 4;
                    // Searches with allowance 4, then 8, then 16; if all three fail, alignment
                    // stays null and the estimated corner is used.
                    while (j2 <= 16) {
                        try {
                            alignment = detector.findAlignmentInRegion(moduleSize, j2, estAlignmentX,
                                    estAlignmentY);
                            break;
                        } catch (NotFoundException e) {
                            j2 <<= 1;
                        }
                    }
                }

                // Module-space coordinate of the far finder centers; the alignment center lies
                // three modules nearer the origin.
                float dimMinusThree = dimension7 - 3.5f;
                float sourceBottomRight;
                float bottomRightX;
                float bottomRightY;
                if (alignment != null) {
                    bottomRightX = alignment.x;
                    bottomRightY = alignment.y;
                    sourceBottomRight = dimMinusThree - 3.0f;
                } else {
                    bottomRightX = right;
                    bottomRightY = bottom;
                    sourceBottomRight = dimMinusThree;
                }

                // Maps the module-space square onto the three finder centers and the alignment
                // point or estimated corner, then samples a dimension7 by dimension7 grid.
                BitMatrix bits = GridSampler.sampleGrid((BitMatrix) detector.source, dimension7, dimension7, PerspectiveTransform.quadrilateralToQuadrilateral(3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree, topLeft.x, topLeft.y, topRight.x, topRight.y, bottomRightX, bottomRightY, bottomLeft.x, bottomLeft.y));
                points = alignment == null ? new ResultPoint[]{bottomLeft, topLeft, topRight} : new ResultPoint[]{bottomLeft, topLeft, topRight, alignment};
                result = this.resultCache.decode(bits, hints);
            }

            // When the decoder returns DecoderMetaData, the first and third points, bottom-left
            // and top-right, swap places.
            if (result.other instanceof DecoderMetaData) {

                if (points.length >= 3) {

                    ResultPoint tmp = points[0];
                    points[0] = points[2];
                    points[2] = tmp;
                }
            }


            Result r = new Result(result.text,
                    result.rawBytes, points, BarcodeFormat.QR_CODE);

            List byteSegments = result.byteSegments;
            if (byteSegments != null) {
                r.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }
            String ecLevel = result.ecLevel;
            if (ecLevel != null) {
                r.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }

            // Structured-append data is added only when both the parity and the sequence number
            // are non-negative.
            if (result.structuredAppendParity >= 0 && result.structuredAppendSequenceNumber >= 0) {
                r.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, result.structuredAppendSequenceNumber);
                r.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, result.structuredAppendParity);
            }

            return r;
        } catch (Throwable thrown) {
            // Every failure, NotFoundException and FormatException included, leaves here
            // unchanged; rethrowUnchecked always throws, so this throw is never reached.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override

    public final Result decode(DataStore image) {
        // No hints means row scanning at the default step, with no point callback and no pure
        // mode.
        return decode(image, null);
    }

    @Override

    public final void reset() {

    }

    // Passes checked exceptions through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object propagates as it is, checked
        // or not.
        throw (T) thrown;
    }
}
