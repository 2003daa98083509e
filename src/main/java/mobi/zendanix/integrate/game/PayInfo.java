/*
 * Order details from the game; GameMethod.pay hands the order ID and fee to the payment channel
 * and flattens the other serialized fields into statistics values.
 */
package mobi.zendanix.integrate.game;

public class PayInfo {

    private int gameServerId;
    private String cpOrderId;
    private int totalFee;
    private int ratio;
    private boolean isChange;
    private String coinName;
    /**
     * Transient, so Gson leaves it out of the order's values; pay merges the role's fields in
     * separately.
     */
    private transient RoleInfo roleInfo;

    public String getCpOrderId() { return cpOrderId; }
    public int getTotalFee() { return totalFee; }
    public RoleInfo getRoleInfo() { return roleInfo; }

    public void setGameServerId(int gameServerId) { this.gameServerId = gameServerId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setTotalFee(int totalFee) { this.totalFee = totalFee; }
    public void setRatio(int ratio) { this.ratio = ratio; }
    public void setIsChange(boolean isChange) { this.isChange = isChange; }
    public void setCoinName(String coinName) { this.coinName = coinName; }
    public void setRoleInfo(RoleInfo roleInfo) { this.roleInfo = roleInfo; }
}
