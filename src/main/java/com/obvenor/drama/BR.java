/*
 * Integer ids of data binding variables: a screen passes one of these with a value to set a layout
 * variable. GiftCenterActivity's initVariableId, for example, returns giftCenterVM (12). From 1 to
 * 35 the ids follow name order, with the uppercase TagVM first. msVM, viewModel and vm come after
 * that, at 36 to 38.
 */
package com.obvenor.drama;

/**
 * Binding variable ids. 0 to 35 are the ids DataBinderMapperImpl.BrIdNames names; msVM, viewModel
 * and vm are the further names screens pass to setVariable.
 */
public class BR {
  /**
   * Id 0 is the one data binding uses to report a change to every property of an observable.
   */
  public static final int _all = 0;
  public static final int TagVM = 1;
  public static final int aboutVM = 2;
  public static final int albumVM = 3;
  public static final int baseVM = 4;
  public static final int bonusReceivedVM = 5;
  public static final int chaptersUnlockedVM = 6;
  public static final int devViewModel = 7;
  public static final int downloadCenterVM = 8;
  public static final int downloadResultVM = 9;
  public static final int downloadSelectVM = 10;
  public static final int downloadingVM = 11;
  public static final int giftCenterVM = 12;
  public static final int languageVM = 13;
  public static final int loginVM = 14;
  public static final int mainVM = 15;
  public static final int membershipPointsVM = 16;
  public static final int membershipVM = 17;
  public static final int mineVM = 18;
  public static final int multiAlbumVM = 19;
  public static final int pointsDetailVM = 20;
  public static final int rankingVM = 21;
  public static final int rechargeVM = 22;
  public static final int redeemCodeVM = 23;
  public static final int searchVM = 24;
  public static final int settingVM = 25;
  public static final int state = 26;
  public static final int storeCategoryVM = 27;
  public static final int storeForYouVM = 28;
  public static final int storeRankingVM = 29;
  public static final int subManageVM = 30;
  public static final int themeVM = 31;
  public static final int transactionHistoryVM = 32;
  public static final int walletVM = 33;
  public static final int webVM = 34;
  public static final int welfareV2VM = 35;
  /**
   * Out of name order, so ids 0 to 35 keep their values.
   */
  public static final int msVM = 36;
  public static final int viewModel = 37;
  public static final int vm = 38;
}
