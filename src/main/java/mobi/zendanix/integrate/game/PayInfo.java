package mobi.zendanix.integrate.game;

/**
 * The game's order; its fields (with the role's) are the values of the order event.
 */
public class PayInfo {

    private int gameServerId;
    private String cpOrderId;
    /**
     * In cents.
     */
    private int totalFee;
    /**
     * Game coins for one unit of money.
     */
    private int ratio;
    private boolean isChange;
    private String coinName;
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
