package app.maps;

import bits.BitBuffer;
import bits.QrMatrix;
import galois.GaloisField;
import util.pair.ImageLoadCallback;

public abstract class QrCodeUtils {
    public static final int[] EMPTY_INTS = {};

    public static void fillQuadrants(QrMatrix matrix, int center, int radius) {
        for (int i = 0; i < radius; i += 2) {
            int topLeft = center - i;
            for (int j = topLeft; j <= center + i; j++) {
                matrix.set(j, topLeft);
                matrix.set(j, center + i);
                matrix.set(topLeft, j);
                matrix.set(center + i, j);
            }
        }

        int topLeft = center - radius;
        matrix.set(topLeft, topLeft);
        matrix.set(topLeft + 1, topLeft);
        matrix.set(topLeft, topLeft + 1);

        matrix.set(center + radius, topLeft);
        matrix.set(center + radius, topLeft + 1);
        matrix.set(center + radius, center + radius - 1);
    }

    public static BitBuffer buildCodewords(BitBuffer stuffedBits, int totalBits, int wordSize) {
        GaloisField gf;

        switch (wordSize) {
            case 4: gf = GaloisField.GF_4; break;
            case 6: gf = GaloisField.GF_6; break;
            case 8: gf = GaloisField.GF_8; break;
            case 10: gf = GaloisField.GF_10; break;
            case 12: gf = GaloisField.GF_12; break;
            default: {
                String message = "Unsupported word size " + wordSize;
                throw new IllegalArgumentException(message);
            }
        }

        ImageLoadCallback rs = new ImageLoadCallback(gf);

        int messageLength = stuffedBits.size / wordSize;
        int checkWordCount = totalBits / wordSize;
        int[] data = new int[checkWordCount];

        int numDataWords = stuffedBits.size / wordSize;
        for (int i = 0; i < numDataWords; ++i) {
            int val = 0;
            for (int j = 0; j < wordSize; ++j) {
                int bitIndex = i * wordSize + j;
                val |= stuffedBits.get(bitIndex) ? 1 << (wordSize - j - 1) : 0;
            }
            data[i] = val;
        }

        rs.encode(data, checkWordCount - messageLength);

        int paddingBits = totalBits % wordSize;
        BitBuffer result = new BitBuffer();
        result.append(0, paddingBits);

        for (int i = 0; i < checkWordCount; ++i) {
            result.append(data[i], wordSize);
        }

        return result;
    }

    public static BitBuffer stuffBits(int wordSize, BitBuffer bits) {
        BitBuffer out = new BitBuffer();

        int n = bits.size;
        int mask = (1 << wordSize) - 2;
        for (int i = 0; i < n; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; ++j) {
                if (i + j >= n || bits.get(i + j)) {
                    word |= 1 << (wordSize - 1 - j);
                }
            }
            if ((word & mask) == mask) {
                out.append(word & mask, wordSize);
                i--;
            } else if ((word & mask) == 0) {
                out.append(word | 1, wordSize);
                i--;
            } else {
                out.append(word, wordSize);
            }
        }

        return out;
    }
}
