/*
 * Provides ZXing-based bit helpers for Aztec-style symbols: drawing concentric square rings, bit
 * stuffing, and adding Reed-Solomon check words. buildCodewords takes stuffed bits, such as
 * stuffBits produces, and splits them into words. It appends check words and serialises the result
 * behind leading zero padding.
 */
package app.maps;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public abstract class QrCodeUtils {
    public static final int[] EMPTY_INTS = {};

    public static void fillQuadrants(BitMatrix matrix, int center, int radius) {
        // Draws every second ring around (center, center), where ring i runs from center-i to
        // center+i on all four sides. For example, radius 5 draws rings of half-width 0, 2 and 4.
        for (int i = 0; i < radius; i += 2) {
            int topLeft = center - i;
            for (int j = topLeft; j <= center + i; j++) {
                matrix.set(j, topLeft);
                matrix.set(j, center + i);
                matrix.set(topLeft, j);
                matrix.set(center + i, j);
            }
        }

        // Marks three modules at the top-left corner of the square with half-width radius, two at
        // its top-right corner, and one just above its bottom-right corner.
        int topLeft = center - radius;
        matrix.set(topLeft, topLeft);
        matrix.set(topLeft + 1, topLeft);
        matrix.set(topLeft, topLeft + 1);

        matrix.set(center + radius, topLeft);
        matrix.set(center + radius, topLeft + 1);
        matrix.set(center + radius, center + radius - 1);
    }

    public static BitArray buildCodewords(BitArray stuffedBits, int totalBits, int wordSize) {
        GenericGF gf;

        // The word size selects the Galois field. Only 4, 6, 8, 10 and 12 are accepted; any other
        // size throws.
        switch (wordSize) {
            case 4: gf = GenericGF.AZTEC_PARAM; break;
            case 6: gf = GenericGF.AZTEC_DATA_6; break;
            case 8: gf = GenericGF.AZTEC_DATA_8; break;
            case 10: gf = GenericGF.AZTEC_DATA_10; break;
            case 12: gf = GenericGF.AZTEC_DATA_12; break;
            default: {
                String message = "Unsupported word size " + wordSize;
                throw new IllegalArgumentException(message);
            }
        }

        ReedSolomonEncoder rs = new ReedSolomonEncoder(gf);

        int messageLength = stuffedBits.getSize() / wordSize;
        // Despite its name, checkWordCount is the total word count, data plus check words. For
        // example, 40 data bits in 6-bit words with 120 total bits gives 6 data words, a 20-slot
        // array and 14 check words. Leftover data bits that do not fill a whole word are dropped.
        int checkWordCount = totalBits / wordSize;
        int[] data = new int[checkWordCount];

        int numDataWords = stuffedBits.getSize() / wordSize;
        for (int i = 0; i < numDataWords; ++i) {
            int val = 0;
            for (int j = 0; j < wordSize; ++j) {
                int bitIndex = i * wordSize + j;
                val |= stuffedBits.get(bitIndex) ? 1 << (wordSize - j - 1) : 0;
            }
            data[i] = val;
        }

        rs.encode(data, checkWordCount - messageLength);

        // The remainder of totalBits over wordSize is emitted as leading zeros, so the output is
        // exactly totalBits long. For example, 122 bits with 6-bit words gives 2 zeros and then 20
        // words.
        int paddingBits = totalBits % wordSize;
        BitArray result = new BitArray();
        result.appendBits(0, paddingBits);

        for (int i = 0; i < checkWordCount; ++i) {
            result.appendBits(data[i], wordSize);
        }

        return result;
    }

    public static BitArray stuffBits(int wordSize, BitArray bits) {
        BitArray out = new BitArray();

        int n = bits.getSize();
        // The mask covers every bit of a word except the lowest; for example, wordSize 6 gives
        // binary 111110.
        int mask = (1 << wordSize) - 2;
        for (int i = 0; i < n; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; ++j) {
                // Positions past the end of the input read as 1, which pads the final word with
                // ones.
                if (i + j >= n || bits.get(i + j)) {
                    word |= 1 << (wordSize - 1 - j);
                }
            }
            // A word whose upper bits are all ones is emitted with its low bit cleared, and a word
            // whose upper bits are all zeros is emitted with its low bit set. In both cases i
            // steps back one, so the displaced last bit starts the next word; for example, 111111
            // is emitted as 111110.
            if ((word & mask) == mask) {
                out.appendBits(word & mask, wordSize);
                i--;
            } else if ((word & mask) == 0) {
                out.appendBits(word | 1, wordSize);
                i--;
            } else {
                out.appendBits(word, wordSize);
            }
        }

        return out;
    }
}
