/*
 * Pairs a language code with a LocalizedString object; the only constructor needs both, and the
 * setters can replace either one later.
 */
package com.model.prayer_time;

public class AllLocalizedStrings
{
  private String langCode;
  private LocalizedString localizedString;

  /**
   * No check is made, so either argument may be null.
   */
  public AllLocalizedStrings(String langCode, LocalizedString localizedString) {
    this.langCode = langCode;
    this.localizedString = localizedString;
  }

  public String getLangCode() {
    return langCode;
  }

  public void setLangCode(String langCode) {
    this.langCode = langCode;
  }

  public LocalizedString getLocalizedString() {
    return localizedString;
  }

  public void setLocalizedString(LocalizedString localizedString) {
    this.localizedString = localizedString;
  }
}
