/*
 * Decodes one row of a Codabar symbol from a BitRow into text and two end points. readRunLengths
 * turns the row into alternating run widths held in runLengths, and findStartIndex locates a start
 * character. decodeRow then reads characters through toNarrowWidePattern, keeping CHAR_CODES
 * indices in decoded until checkCharacterWidths has validated every run, and only then maps them
 * through ALPHABET. runLengths, runCount, firstSetBit and decoded are instance state rebuilt by
 * each decodeRow call, so concurrent calls on one instance would overwrite each other's runs.
 */
package com.huawei.hms.scankit.decoder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CodabarReader extends OneDReader {

    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
    /**
     * Each entry is the 7-bit value toNarrowWidePattern builds, with the first run giving the 64
     * bit and the seventh run the 1 bit, set where the run is wide; entry i decodes to
     * ALPHABET[i].
     */
    public static final int[] CHAR_CODES = {3, 6, 9, 96, 18, 66, 33, 36, 48, 72, 12, 24, 69, 81, 84, 21, 26, 41, 11, 14};
    private static final char[] START_STOP_CHARS = {'A', 'B', 'C', 'D'};
    /**
     * Holds CHAR_CODES indices stored as chars while decoding, replaced in place by ALPHABET
     * characters only after the width check.
     */
    private final StringBuilder decoded = new StringBuilder(20);
    /**
     * Run widths of the row; index 0 is a zero-length space before the first bar, so odd indices
     * are bars and even indices are spaces.
     */
    private int[] runLengths = new int[80];
    private int runCount = 0;
    /**
     * Pixel offset of the first set bit, added back to run sums to turn run indices into x
     * coordinates.
     */
    private int firstSetBit;

    private void addRunLength(int length) throws DecodeException {
        try {
            this.runLengths[this.runCount] = length;
            this.runCount++;
            // The array doubles as soon as it becomes full, so the next store at runCount always
            // has a slot; for example, 80 stored runs grow it to 160.
            if (this.runCount >= this.runLengths.length) {
                int[] grown = new int[(this.runCount * 2)];
                System.arraycopy(this.runLengths, 0, grown, 0, this.runCount);
                this.runLengths = grown;
            }
        } catch (NumberFormatException e) {
            throw DecodeException.getInstance();
        }
    }

    // Returns the index in CHAR_CODES of the 7 runs starting at position, or -1.
    private int toNarrowWidePattern(int position) {
        int end = position + 7;
        // The run at end, which is the gap after the character, must also exist, so a character
        // ending on the last run is rejected.
        if (end >= this.runCount) {
            return -1;
        }
        int[] lengths = this.runLengths;
        // The threshold is the mean of the distinct widths, not of all seven runs, so repeated
        // narrow widths do not pull it down: runs 2,2,5,2,2,5,2 give the set {2,5} and a threshold
        // of 3.
        Set<Integer> hashSet = new HashSet<>();
        for (int j = position; j < end; j++) {
            hashSet.add(lengths[j]);
        }
        int sum = 0;
        for (Integer num : hashSet) {
            sum += num;
        }
        if (hashSet.size() > 0) {
            int threshold = sum / hashSet.size();
            int pattern = 0;
            // bit is shifted before each use, so the first run maps to 64 and the seventh to 1; in
            // the example above, the third and sixth runs are wide, giving 16 | 2 = 18, which
            // equals CHAR_CODES[4], so 4 is returned.
            int bit = 128;
            for (int j = 0; j < 7; j++) {
                bit >>= 1;
                if (lengths[position + j] > threshold) {
                    pattern |= bit;
                }
            }
            int index = 0;
            while (true) {
                if (index >= CHAR_CODES.length) {
                    return -1;
                } else if (CHAR_CODES[index] == pattern) {
                    return index;
                } else {
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * Linear search; a null array yields false.
     */
    public static boolean containsChar(char[] chars, char key) {
        if (chars != null) {
            for (char c : chars) {
                if (c == key) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Result2 decodeRow(int rowNumber, BitRow bitRow, Map<DecodeHintType2, ?> map) throws DecodeException {
        // Clears the previous row's runs; readRunLengths resets runCount.
        Arrays.fill(this.runLengths, 0);
        readRunLengths(bitRow);
        int startOffset = findStartIndex();
        this.decoded.setLength(0);
        int nextStart = startOffset;
        while (true) {
            int charIndex = toNarrowWidePattern(nextStart);
            if (charIndex == -1) {
                throw DecodeException.getInstance();
            }
            // Stores the index rather than the character because checkCharacterWidths looks
            // patterns up in CHAR_CODES by it.
            this.decoded.append((char) charIndex);
            // Each character spans seven runs plus one inter-character space, so the next
            // character starts eight runs later.
            int following = nextStart + 8;
            // The length test keeps the start character itself from ending the loop; the next
            // start/stop character ends it.
            if (this.decoded.length() > 1 && containsChar(START_STOP_CHARS, ALPHABET[charIndex])) {
                nextStart = following;
                break;
            } else if (following >= this.runCount) {
                nextStart = following;
                break;
            } else {
                nextStart = following;
            }
        }
        // trailingWhitespace is the space after the last character, and lastPatternSize sums that
        // character's seven runs, from nextStart-8 to nextStart-2.
        int trailingWhitespace = this.runLengths[nextStart - 1];
        int lastPatternSize = 0;
        for (int j = -8; j < -1; j++) {
            lastPatternSize += this.runLengths[nextStart + j];
        }
        // Unless the row has ended, the space after the stop character must be at least half its
        // width; a stop 30 pixels wide followed by a 14-pixel space is rejected.
        if (nextStart < this.runCount && trailingWhitespace < lastPatternSize / 2) {
            throw DecodeException.getInstance();
        }
        checkCharacterWidths(startOffset);
        for (int j = 0; j < this.decoded.length(); j++) {
            this.decoded.setCharAt(j, ALPHABET[this.decoded.charAt(j)]);
        }
        // Both ends must be start/stop characters and the text must have more than three
        // characters, so "A12B" passes while "A1B" throws.
        if (!containsChar(START_STOP_CHARS, this.decoded.charAt(0))) {
            throw DecodeException.getInstance();
        } else if (!containsChar(START_STOP_CHARS, this.decoded.charAt(this.decoded.length() - 1))) {
            throw DecodeException.getInstance();
        } else if (this.decoded.length() > 3) {
            // start is firstSetBit plus every run before the start character; end adds every run
            // up to the stop character's last bar, leaving out the trailing space.
            int end = this.firstSetBit;
            for (int j = 0; j < startOffset; j++) {
                end += this.runLengths[j];
            }
            float start = end;
            for (int j = startOffset; j < nextStart - 1; j++) {
                end += this.runLengths[j];
            }
            return new Result2(this.decoded.toString(), null, new ResultPoint[]{new ResultPoint(start, (float) rowNumber), new ResultPoint(end, (float) rowNumber)}, BarcodeFormat2.CODABAR);
        } else {
            throw DecodeException.getInstance();
        }
    }

    // Checks every run against the narrow/wide bar and space widths averaged over the whole code.
    private void checkCharacterWidths(int start) throws DecodeException {
        int[] sizes = {0, 0, 0, 0};
        int[] counts = {0, 0, 0, 0};
        int lastIndex = this.decoded.length() - 1;
        int position = start;
        for (int charIndex = 0; charIndex <= lastIndex; charIndex++) {
            int pattern = CHAR_CODES[this.decoded.charAt(charIndex)];
            for (int j = 6; j >= 0; j--) {
                // Bars sit at even j because each character begins on a bar. pattern is shifted
                // once per run from the seventh run backwards, so its low bit is run j's wide
                // flag. This gives categories 0 narrow bar, 1 narrow space, 2 wide bar and 3 wide
                // space.
                int category = (j & 1) + ((pattern & 1) * 2);
                sizes[category] = sizes[category] + this.runLengths[position + j];
                counts[category] = counts[category] + 1;
                pattern >>= 1;
            }
            position += 8;
        }
        float[] maxes = new float[4];
        float[] mins = new float[4];
        for (int j = 0; j < 2; j++) {
            mins[j] = 0.0f;
            int wide = j + 2;
            // Narrow runs may range from 0 to the midpoint of the narrow and wide averages, and
            // wide runs from that midpoint to about twice the wide average. With narrow bars
            // averaging 2 and two wide bars summing 10, narrow bars accept 0 to 3.5 and wide bars
            // 3.5 to 10.75.
            mins[wide] = (((float) sizes[j]) / ((float) counts[j]) + (((float) sizes[wide]) / ((float) counts[wide]))) / 2.0f;
            maxes[j] = mins[wide];
            maxes[wide] = ((((float) sizes[wide]) * 2.0f) + 1.5f) / ((float) counts[wide]);
        }
        position = start;
        for (int charIndex = 0; charIndex <= lastIndex; charIndex++) {
            int pattern = CHAR_CODES[this.decoded.charAt(charIndex)];
            for (int j = 6; j >= 0; j--) {
                int category = (j & 1) + ((pattern & 1) * 2);
                int size = this.runLengths[position + j];
                if (((float) size) < mins[category] || ((float) size) > maxes[category]) {
                    throw DecodeException.getInstance();
                }
                pattern >>= 1;
            }
            position += 8;
        }
    }

    private void readRunLengths(BitRow bitRow) throws DecodeException {
        this.runCount = 0;
        int position = bitRow.getNextSet(0);
        this.firstSetBit = position;
        int end = bitRow.getSize();
        if (position < end) {
            // A run closes when a pixel equals expected, after which expected flips. Because the
            // first pixel is set and expected starts true, a zero-length run is stored first.
            boolean expected = true;
            int count = 0;
            while (position < end) {
                if (bitRow.get(position) ^ expected) {
                    count++;
                } else {
                    addRunLength(count);
                    expected = !expected;
                    count = 1;
                }
                position++;
            }
            // The final run is stored here because the loop ends without another flip.
            addRunLength(count);
            return;
        }
        // A row whose first set position is not inside its size fails.
        throw DecodeException.getInstance();
    }

    private int findStartIndex() throws DecodeException {
        // Only odd indices, which are bars, can start a character.
        for (int i = 1; i < this.runCount; i += 2) {
            int charIndex = toNarrowWidePattern(i);
            if (charIndex != -1 && containsChar(START_STOP_CHARS, ALPHABET[charIndex])) {
                int patternSize = 0;
                for (int j = i; j < i + 7; j++) {
                    patternSize += this.runLengths[j];
                }
                // The space before the candidate must be at least half the character's width;
                // index 1 is exempt because the run before it is the zero-length placeholder.
                if (i == 1 || this.runLengths[i - 1] >= patternSize / 2) {
                    return i;
                }
            }
        }
        throw DecodeException.getInstance();
    }
}
