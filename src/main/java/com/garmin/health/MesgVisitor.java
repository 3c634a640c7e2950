package com.garmin.health;

/**
 * One overload per message type; the compile-time argument type picks which visit runs.
 */
public interface MesgVisitor {
  void visit(@Annotations.NonNull ChangeData mesg);
  void visit(@Annotations.NonNull SportMessage mesg);
  void visit(@Annotations.NonNull FitMessageBase mesg);
  void visit(@Annotations.NonNull FileIdMessage mesg);
  void visit(@Annotations.NonNull DeviceInfoMessage mesg);
  void visit(@Annotations.NonNull ActivityMessage mesg);
  void visit(@Annotations.NonNull LapMessage mesg);
}
