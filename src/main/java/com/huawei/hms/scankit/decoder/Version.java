/*
 * Holds a fixed table of 30 symbol sizes and looks one up by its dimensions. Each entry carries a
 * symbol width and height, a data width and height, and an error-correction block layout. Versions
 * 1 to 24 are square and 25 to 30 are rectangular. Each Version totals its codewords once in the
 * constructor from its ECBlocks, so lookups return prebuilt objects.
 */
package com.huawei.hms.scankit.decoder;

public final class Version {
    /**
     * Built once when the class loads; getVersionForDimensions searches it in order.
     */
    private static final Version[] VERSIONS = buildVersions();
    private final int versionNumber;
    private final int symbolWidth;
    private final int symbolHeight;
    private final int dataWidth;
    private final int dataHeight;
    private final ECBlocks ecBlocks;
    private final int totalCodewords;

    private Version(int versionNumber, int symbolWidth, int symbolHeight, int dataWidth,
                    int dataHeight, ECBlocks ecBlocks) {
        this.versionNumber = versionNumber;
        this.symbolWidth = symbolWidth;
        this.symbolHeight = symbolHeight;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;

        // totalCodewords sums count × (data codewords + EC codewords per block) over the block
        // groups: version 1 gives 1 × (3 + 5) = 8, and version 24 gives 8 × (156 + 62) + 2 × (155
        // + 62) = 2178.
        int total = 0;
        int ecCodewords = ecBlocks.getEcCodewordsPerBlock();
        ECB[] ecbArray = ecBlocks.getEcBlockArray();
        for (ECB ecBlock : ecbArray) {
            total += ecBlock.getCount() * (ecBlock.getDataCodewords() + ecCodewords);
        }
        this.totalCodewords = total;
    }

    private static Version[] buildVersions() {
        return new Version[] {
                new Version(1, 10, 10, 8, 8, new ECBlocks(5, new ECB(1, 3))),
                new Version(2, 12, 12, 10, 10, new ECBlocks(7, new ECB(1, 5))),
                new Version(3, 14, 14, 12, 12, new ECBlocks(10, new ECB(1, 8))),
                new Version(4, 16, 16, 14, 14, new ECBlocks(12, new ECB(1, 12))),
                new Version(5, 18, 18, 16, 16, new ECBlocks(14, new ECB(1, 18))),
                new Version(6, 20, 20, 18, 18, new ECBlocks(18, new ECB(1, 22))),
                new Version(7, 22, 22, 20, 20, new ECBlocks(20, new ECB(1, 30))),
                new Version(8, 24, 24, 22, 22, new ECBlocks(24, new ECB(1, 36))),
                new Version(9, 26, 26, 24, 24, new ECBlocks(28, new ECB(1, 44))),
                new Version(10, 32, 32, 14, 14, new ECBlocks(36, new ECB(1, 62))),
                new Version(11, 36, 36, 16, 16, new ECBlocks(42, new ECB(1, 86))),
                new Version(12, 40, 40, 18, 18, new ECBlocks(48, new ECB(1, 114))),
                new Version(13, 44, 44, 20, 20, new ECBlocks(56, new ECB(1, 144))),
                new Version(14, 48, 48, 22, 22, new ECBlocks(68, new ECB(1, 174))),
                new Version(15, 52, 52, 24, 24, new ECBlocks(42, new ECB(2, 102))),
                new Version(16, 64, 64, 14, 14, new ECBlocks(56, new ECB(2, 140))),
                new Version(17, 72, 72, 16, 16, new ECBlocks(36, new ECB(4, 92))),
                new Version(18, 80, 80, 18, 18, new ECBlocks(48, new ECB(4, 114))),
                new Version(19, 88, 88, 20, 20, new ECBlocks(56, new ECB(4, 144))),
                new Version(20, 96, 96, 22, 22, new ECBlocks(68, new ECB(4, 174))),
                new Version(21, 104, 104, 24, 24, new ECBlocks(56, new ECB(6, 136))),
                new Version(22, 120, 120, 18, 18, new ECBlocks(68, new ECB(6, 175))),
                new Version(23, 132, 132, 20, 20, new ECBlocks(62, new ECB(8, 163))),
                new Version(24, 144, 144, 22, 22, new ECBlocks(62, new ECB(8, 156), new ECB(2, 155))),
                new Version(25, 8, 18, 6, 16,new ECBlocks(7, new ECB(1, 5))),
                new Version(26, 8, 32, 6, 14,new ECBlocks(11, new ECB(1, 10))),
                new Version(27, 12, 26, 10, 24,new ECBlocks(14, new ECB(1, 16))),
                new Version(28, 12, 36, 10, 16,new ECBlocks(18, new ECB(1, 22))),
                new Version(29, 16, 36, 14, 16,new ECBlocks(24, new ECB(1, 32))),
                new Version(30, 16, 48, 14, 22,new ECBlocks(28, new ECB(1, 49))),
        };
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public int getSymbolWidth() {
        return symbolWidth;
    }

    public int getSymbolHeight() {
        return symbolHeight;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public int getTotalCodewords() {
        return totalCodewords;
    }

    ECBlocks getEcBlocks() {
        return ecBlocks;
    }

    @Override
    public String toString() {
        // Yields only the version number.
        return String.valueOf(versionNumber);
    }
    public static Version getVersionForDimensions(int rows, int columns) throws DecodeException {
        // Odd dimensions fail before the search. Otherwise rows must equal symbolWidth and columns
        // symbolHeight, so (10, 10) gives version 1, (8, 18) gives version 25, and (18, 8) matches
        // nothing and throws.
        if ((rows & 0x01) != 0 || (columns & 0x01) != 0) {
            throw DecodeException.getInstance();
        }
        for (Version version : VERSIONS) {
            if (version.symbolWidth == rows
                    && version.symbolHeight == columns) {
                return version;
            }
        }
        throw DecodeException.getInstance();
    }

    /**
     * One group of count blocks that share the same number of data codewords.
     */
    static final class ECB {
        private final int count;
        private final int dataCodewords;

        int getCount() {
            return count;
        }

        int getDataCodewords() {
            return dataCodewords;
        }

        private ECB(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }
    }

    /**
     * EC codewords per block, shared by one or two block groups; in the table only version 24 uses
     * two groups.
     */
    static final class ECBlocks {
        private final int ecCodewordsPerBlock;
        private final ECB[] blocks;

        int getEcCodewordsPerBlock() {
            return ecCodewordsPerBlock;
        }

        ECB[] getEcBlockArray() {
            return blocks;
        }

        private ECBlocks(int ecCodewordsPerBlock, ECB ecBlock) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            blocks = new ECB[]{ecBlock};
        }

        private ECBlocks(int ecCodewordsPerBlock, ECB ecBlock1, ECB ecBlock2) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            blocks = new ECB[]{ecBlock1, ecBlock2};
        }
    }

}
