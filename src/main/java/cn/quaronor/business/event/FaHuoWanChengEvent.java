package cn.quaronor.business.event;

/** EventBus 事件 */
public class FaHuoWanChengEvent {
}
