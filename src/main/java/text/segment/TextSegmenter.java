/*
 * Chooses a low-cost encoding of a byte array as a sequence of character modes (UPPER, LOWER,
 * DIGIT, MIXED, PUNCT) plus binary runs, by searching over partial encodings. encode walks the
 * input once and keeps a set of Token states. For each byte, or each recognized two-byte pair,
 * every state is expanded into latch, shift or binary candidates, and removeDominated prunes any
 * candidate another one dominates. After the last byte the cheapest state by getCost is turned
 * into bits. The static tables give each byte's code per mode and which shifts are allowed.
 */
package text.segment;

import e6.EncodedBits;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TextSegmenter {

  /**
   * Positions 0 to 4 are the mode numbers used everywhere below, and both cost tables index their
   * rows in this order.
   */
  public static final String[] MODE_NAMES = { "UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT" };

  /**
   * Rows and columns follow MODE_NAMES order, with 0 on the diagonal.
   */
  public static final int[][] MODE_TRANSITION_COST = {
      {0, 327708, 327710, 327709, 656318},
      {590318, 0, 327710, 327709, 656318},
      {262158, 590300, 0, 590301, 932798},
      {327709, 327708, 656318, 0, 327710},
      {327711, 656380, 656382, 656381, 0}};

  /**
   * A positive entry is the byte's code in that mode and 0 means the mode cannot write it; for
   * example 'C' in UPPER is 'C' - 'A' + 2 = 4 and '5' in DIGIT is 7.
   */
  public static final int[][] CHAR_MODE_COST;
  static {
    CHAR_MODE_COST = new int[MODE_NAMES.length][256];

    // UPPER
    CHAR_MODE_COST[0][' '] = 1;
    for (int c = 'A'; c <= 'Z'; c++) {
      CHAR_MODE_COST[0][c] = c - 'A' + 2;
    }

    // LOWER
    CHAR_MODE_COST[1][' '] = 1;
    for (int c = 'a'; c <= 'z'; c++) {
      CHAR_MODE_COST[1][c] = c - 'a' + 2;
    }

    // DIGIT
    CHAR_MODE_COST[2][' '] = 1;
    for (int c = '0'; c <= '9'; c++) {
      CHAR_MODE_COST[2][c] = c - '0' + 2;
    }
    CHAR_MODE_COST[2][','] = 12;
    CHAR_MODE_COST[2]['.'] = 13;

    // MIXED
    for (int[] mixedBinaryShift :
         new int[][] {{0, ' ', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 27, 28, 29, 30, 31, '@',
                       '\\', '^', '_', '`', '|', '~', 127}}) {
      for (int i = 0; i < mixedBinaryShift.length; ++i) {
        // Each byte's code is its position in the list, so space gets 1 and '@' gets 20, while
        // byte 0 at position 0 stays 0 and so stays unavailable.
        CHAR_MODE_COST[3][mixedBinaryShift[i]] = i;
      }
    }

    // PUNCT
    for (int[] punctBinaryShift :
         new int[][] {{0, '\r', 0, 0, 0, 0, '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+',
                       ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'}}) {
      for (int i = 0; i < punctBinaryShift.length; ++i) {
        // Zero entries mark unused positions and are skipped, so '\r' gets 1 and '!' at position 6
        // gets 6.
        if (punctBinaryShift[i] > 0) {
          CHAR_MODE_COST[4][punctBinaryShift[i]] = i;
        }
      }
    }
  }

  /**
   * A value of -1 means no shift; the entries set below allow shifts into PUNCT from the other
   * four modes, plus LOWER and DIGIT into UPPER.
   */
  public static final int[][] NEXT_MODE;
  static {
    NEXT_MODE = new int[6][6];
    // Initialize everything to invalid values
    for (int[] row : NEXT_MODE) {
      Arrays.fill(row, -1);
    }
    NEXT_MODE[0][4] = 0;

    NEXT_MODE[1][4] = 0;
    NEXT_MODE[1][0] = 28;

    NEXT_MODE[3][4] = 0;

    NEXT_MODE[2][4] = 0;
    NEXT_MODE[2][0] = 15;
  }

  public final byte[] input;

  public TextSegmenter(byte[] input) {
    this.input = input;
  }

  /**
   * A new token is skipped if a kept one dominates it, and it removes kept tokens it dominates;
   * the result is empty only when the input is.
   */
  public static Collection<Token> removeDominated(Iterable<Token> possibleTokens) {
    List<Token> result = new LinkedList<Token>();
    outer:
    for (Token l : possibleTokens) {
      for (Iterator<Token> iter = result.iterator(); iter.hasNext();) {
        Token r = iter.next();
        if (r.dominates(l)) {
          continue outer;
        }
        if (l.dominates(r)) {
          iter.remove();
        }
      }
      result.add(l);
    }
    return result;
  }

  public static Collection<Token> expandAll(
      Iterable<Token> possible, int pos, int switchMode) {
    LinkedList<Token> result = new LinkedList<Token>();
    for (Token l : possible) {
      addCandidates(l, pos, switchMode, result);
    }
    return removeDominated(result);
  }

  /**
   * Handles the pair starting at pos, where mode is 2 for CR LF, 3 for period space, 4 for comma
   * space and 5 for colon space.
   */
  public static void addCandidates(
      Token token, int pos, int mode, Collection<Token> result) {
    Token extended = token.endBinary(pos);
    // 4 is the PUNCT mode
    result.add(extended.latch(4, mode));
    if (token.getMode() != 4) {
      result.add(extended.shift(4, mode));
    }
    // ". " and ", " can also be written as two DIGIT characters
    if (mode == 3 || mode == 4) {
      // For period space 16 - 3 = 13 is '.' in DIGIT and 1 is space, matching CHAR_MODE_COST;
      // comma space gives 12 then 1.
      result.add(extended.latch(2, 16 - mode)
          .latch(2, 1));
    }
    if (token.getBinaryCount() > 0) {
      // A token already in a binary run can instead take both bytes as binary.
      result.add(token.addBinary(pos).addBinary(pos + 1));
    }
  }

  public final Collection<Token> collectCandidates(Iterable<Token> possible, int pos) {
    LinkedList<Token> result = new LinkedList<Token>();
    for (Token l : possible) {
      addCharCandidates(l, pos, result);
    }
    return removeDominated(result);
  }

  public final void addCharCandidates(Token token, int pos, Collection<Token> result) {
    // The mask maps the signed byte to 0 to 255 so it indexes the 256-wide cost rows.
    char c = (char) (input[pos] & 0xff);

    // Whether the character is available in the token's current mode
    boolean noBinaryShift = CHAR_MODE_COST[token.getMode()][c] > 0;

    Token extended = null;

    // For 'a' in UPPER the cost there is 0, so LOWER gets a latch with code 2, no shift is added
    // because NEXT_MODE[0][1] is -1, and the byte is also kept as binary.
    for (int mode = 0; mode <= 4; ++mode) {
      int cost = CHAR_MODE_COST[mode][c];
      if (cost > 0) {
        if (extended == null) {
          // Created lazily, once, and only if some mode can write the byte.
          extended = token.endBinary(pos);
        }
        // When the current mode can write the byte, only staying in it or latching to DIGIT is
        // tried; a space in UPPER gives latches to UPPER and DIGIT but not LOWER or MIXED.
        if (!noBinaryShift || mode == token.getMode() || mode == 2) {
          result.add(extended.latch(mode, cost));
        }
        // A shift is only tried where the shift table allows one
        if (!noBinaryShift && NEXT_MODE[token.getMode()][mode] >= 0) {
          result.add(extended.shift(mode, cost));
        }
      }
    }

    // Either this branch or the latch to the current mode always fires, so every token yields at
    // least one candidate and the state set never empties.
    if (token.getBinaryCount() > 0 || CHAR_MODE_COST[token.getMode()][c] == 0) {
      // Also keep the character as a binary byte
      result.add(token.addBinary(pos));
    }
  }

  public EncodedBits encode() {
    // An empty input skips the loop and returns the bits of Token.INITIAL.
    Collection<Token> tokens = Collections.singletonList(Token.INITIAL);
    for (int index = 0; index < input.length; ++index) {
      int switchMode = 0;
      int next = index + 1;
      byte curr = input[index];
      byte nextCh = next < input.length ? input[next] : 0;
      // Four pairs are matched against the following byte; at the last byte nextCh is 0, so no
      // pair forms.
      switch (curr) {
        case '\r':
          switchMode = nextCh == '\n' ? 2 : 0;  // CR, LF
          break;
        case '.':
          switchMode = nextCh == ' ' ? 3 : 0;  // . space
          break;
        case ',':
          switchMode = nextCh == ' ' ? 4 : 0;  // , space
          break;
        case ':':
          switchMode = nextCh == ' ' ? 5 : 0;  // : space
          break;
        default:
          break;
      }
      if (switchMode > 0) {
        tokens = expandAll(tokens, index, switchMode);
        // expandAll consumed both bytes, so the loop moves past the second.
        ++index;  // Skip nextCh.
      } else {
        tokens = collectCandidates(tokens, index);
      }
    }

    // Picks the cheapest final token by getCost and renders it against the original input.
    return Collections.min(
        tokens,
        new Comparator<Token>() {
            @Override
            public int compare(Token a, Token b) {
              return a.getCost() - b.getCost();
            }
        }).toBits(input);
  }
}
