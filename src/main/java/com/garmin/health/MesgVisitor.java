/*
 * Declares seven visit overloads, one per message type, each taking a non-null message; Java picks
 * the overload at compile time from the argument's static type.
 */
package com.garmin.health;

public interface MesgVisitor {
  void visit(@androidx.annotation.NonNull ChangeData mesg);
  void visit(@androidx.annotation.NonNull SportMessage mesg);
  void visit(@androidx.annotation.NonNull FitMessageBase mesg);
  void visit(@androidx.annotation.NonNull FileIdMessage mesg);
  void visit(@androidx.annotation.NonNull DeviceInfoMessage mesg);
  void visit(@androidx.annotation.NonNull ActivityMessage mesg);
  void visit(@androidx.annotation.NonNull LapMessage mesg);
}
